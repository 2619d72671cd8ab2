package kz.dalbebex.advert.details.analytics

/**
 * Price sent when none is known; a string, so it is passed as text, not a number.
 */
private const val DEFAULT_PRICE = "0"
private const val ORIGIN_ADVERT_BUTTON = "advert_button"
