package kz.dalbebex.complex.results.presentation

/**
 * Paging starts from one, not zero.
 */
private const val BASE_PAGE = 1
private const val DEFAULT_VALUE = 0
private const val FIRST_PARAMETER_INDEX = 0
private const val ONE_PHOTO = 1
private const val IS_LAYOUT = "0"
private const val PAGE_PARAMETER_KEY = "page"
private const val COMPLEX_LANDING_URL = "https://special.landing.example/novostroiki"
/**
 * Public screen name, unlike the private constants above.
 */
const val COMPLEX_LISTING = "complex_listing"
