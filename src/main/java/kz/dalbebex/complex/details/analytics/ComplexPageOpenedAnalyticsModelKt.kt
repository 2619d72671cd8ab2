/*
 * Parameter key names shared by ComplexPageOpenedAnalyticsModel; renaming one changes what
 * analytics receives.
 */
package kz.dalbebex.complex.details.analytics

internal const val COMPLEX_ID = "complex_id"

internal const val COMPLEX_PRICE_SQUARE_FROM = "complex_price_square_from"

internal const val COMPLEX_PRICE_FROM = "complex_price_from"

internal const val COMPLEX_REGION = "complex_region"

internal const val COMPLEX_URL_ALIAS = "complex_url_alias"

internal const val COMPLEX_COUNTRY = "complex_country"
