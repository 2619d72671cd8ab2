/*
 * Constants for the location array length and the two bias extremes.
 */
package kz.dalbebex.advert.details.presentation.component.priceanalytics

internal const val COORDINATES_ARRAY_SIZE = 2

internal const val BIAS_VALUE_MAX = 1f

internal const val BIAS_VALUE_MIN = 0f
