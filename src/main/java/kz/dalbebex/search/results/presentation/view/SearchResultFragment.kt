package kz.dalbebex.search.results.presentation.view

private const val DEFAULT_VISIBLE_THRESHOLD = -1
private const val HOT_ADVERT = "hot_advert"
private const val DEFAULT_SEARCH = "search_advert"
private const val FAVORITE_SEARCH = "favorite_search"

/**
 * Fragment tags that tell the hosting screens' result-fragment instances apart; the activity uses
 * the saved-search one.
 */
const val SAVED_SEARCH_RESULT_INSTANCE_KEY = "saved_search_result"
const val SECOND_SEARCH_RESULT_INSTANCE_KEY = "search_result_second"
const val SEARCH_HISTORY_RESULT_INSTANCE_KEY = "search_history_result"
const val DEEPLINK_SEARCH_RESULT_INSTANCE_KEY = "deeplink_search_result"
private const val DEEPLINK_KEY = "deeplink"
private const val HOT_KEY = "hot"
private const val TITLE_KEY = "title"
private const val SEARCH_KEY = "search"

private const val SAVED_SEARCH_KEY = "savedSearch"
private const val FAVORITE_SEARCH_KEY = "favoriteSearch"
private const val DFP_BANNER_AD_KEY = "banner_dfp"
private const val YANDEX_BANNER_AD_KEY = "banner_yandex"
private const val IS_TOOLTIP_ON_SCREEN_KEY = "is_tooltip_on_screen"

/**
 * Inverted flag values: false means the tooltip was shown, true means it is hidden.
 */
private const val TOOLTIP_SHOWN = false
private const val TOOLTIP_IS_HIDDEN = true
