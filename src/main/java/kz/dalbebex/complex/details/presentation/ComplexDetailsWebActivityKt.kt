/*
 * File-private names for the JavaScript bridge and an advert source key.
 */
package kz.dalbebex.complex.details.presentation

private const val JAVASCRIPT_INTERFACE_NAME = "androidCallbackHandler"

private const val COMPLEX_SIMILAR_ADVERT_SOURCE_KEY = "complex_similar_advert"
