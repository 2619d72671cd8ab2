/*
 * Shared constants: the empty subtitle and the package description cut point.
 */
package kz.dalbebex.advert.details.presentation.component.paymentservices

internal const val EMPTY = ""

internal const val PACKAGE_SUBTITLE_DELIMINATOR = ","
