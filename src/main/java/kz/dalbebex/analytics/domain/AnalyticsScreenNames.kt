/*
 * Shared names for analytics screens: screen objects pass them to their base class, and the
 * recorder compares and reports them.
 */
package kz.dalbebex.analytics.domain

internal const val EMPTY_SCREEN = ""
/**
 * MAP_SCREEN_NAME, MAP_ADVERT_SCREEN_NAME and ADVERT_MAP_SCREEN_NAME hold the same value. So the
 * recorder's name-based duplicate check and its reported names cannot tell a map screen from an
 * advert opened from the map.
 */
internal const val MAP_SCREEN_NAME = "map_advert"
internal const val MAIN_ADVERTS_SCREEN_NAME = "main_adverts"
/**
 * The singular advert names are what the recorder reports for an advert details screen, chosen by
 * the screen recorded beneath it.
 */
internal const val MAIN_ADVERT_SCREEN_NAME = "main_advert"
internal const val HOT_ADVERTS_SCREEN_NAME = "hot_adverts"
internal const val HOT_ADVERT_SCREEN_NAME = "hot_advert"
internal const val COMPLEX_LISTING_SCREEN_NAME = "complex_listing"
internal const val COMPLEX_MAP_SCREEN_NAME = "complex_map"
internal const val MY_ADVERTS_SCREEN_NAME = "my_adverts"
internal const val ARCHIVED_ADVERTS_SCREEN_NAME = "archive"
internal const val DRAFT_ADVERTS_SCREEN_NAME = "draft"
internal const val DELETED_ADVERTS_SCREEN_NAME = "deleted"
internal const val REJECTED_ADVERTS_SCREEN_NAME = "rejected"
internal const val CABINET_SCREEN_NAME = "cabinet"
internal const val BALANCE_ACCOUNT = "balance_account"
internal const val FAVORITES_SCREEN_NAME = "favorites"
internal const val CABINET_LIVE_ADVERT_SCREEN_NAME = "cabinet_live_advert"
internal const val CABINET_ARCHIVE_ADVERT_SCREEN_NAME = "cabinet_archive_advert"
internal const val CABINET_DRAFT_ADVERT_SCREEN_NAME = "cabinet_advert"
internal const val CABINET_DELETED_ADVERT_SCREEN_NAME = "cabinet_delete_advert"
internal const val CABINET_REJECTED_ADVERT_SCREEN_NAME = "cabinet_rejected_advert"
internal const val CABINET_LIMIT_PAY_ADVERT_SCREEN_NAME = "cabinet_limit_pay_advert"
internal const val LIMIT_PAY_SCREEN_NAME = "limit_pay"
internal const val CONVERSATION_SCREEN_NAME = "conversation"
internal const val SEARCH_ADVERT_SCREEN_NAME = "search_advert"
internal const val MAP_ADVERT_SCREEN_NAME = "map_advert"
/**
 * Name of every AdvertDetailsAnalyticsScreen, and also the fallback reported when the screen
 * beneath an advert matches no known list.
 */
internal const val ADVERT_SCREEN_NAME = "advert"
internal const val MESSAGE_ADVERT_SCREEN_NAME = "message_advert"
internal const val FAVORITE_ADVERT_SCREEN_NAME = "favorite_advert"
internal const val ADVERT_MAP_SCREEN_NAME = "map_advert"
internal const val SALES_SCREEN_NAME = "tooltip"
internal const val SEARCH_SCREEN_NAME = "search"
