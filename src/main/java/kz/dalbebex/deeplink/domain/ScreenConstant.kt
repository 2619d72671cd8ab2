/*
 * Holds string keys naming the screens a deep link can open, covering the main activity, advert
 * editing and lists, the cabinet, phones, content pages, web view, support and signing.
 */
package kz.dalbebex.deeplink.domain

/**
 * Some keys share values with the path constants ("main", "valuation", "guide"), while others
 * differ, such as "cabinet" against "my".
 */
internal const val MAIN_ACTIVITY_SCREEN = "main"

internal const val EDIT_ADVERT_SCREEN = "edit_advert"
internal const val VALUATION_SCREEN = "valuation"
internal const val ACCOUNT_FILL_ACTIVITY_SCREEN = "account_fill"
internal const val ACCOUNT_VERIFICATION_FORM_SCREEN = "account_verification_form"
internal const val CABINET_SCREEN = "cabinet"
internal const val CONFIRM_PHONE_SCREEN = "confirm_phone"
internal const val CONFIRMED_PHONES_SCREEN = "confirmed_phones"
internal const val NEW_ADVERT_SCREEN = "new_advert"
/**
 * These advert list keys are single words, unlike the snake_case keys above.
 */
internal const val DRAFT_ADVERTS_SCREEN = "draft"
internal const val ARCHIVED_ADVERTS_SCREEN = "archive"
internal const val REJECTED_ADVERTS_SCREEN = "rejected"
internal const val DELETED_ADVERTS_SCREEN = "deleted"
internal const val LIMIT_PAY_ADVERTS_SCREEN = "limit_pay"
internal const val GID_ACTIVITY_SCREEN = "guide"
internal const val NEWS_ACTIVITY_SCREEN = "news"
internal const val ARTICLE_ACTIVITY_SCREEN = "article"

/**
 * The two complex screens use the bare values "show" and "search" rather than descriptive names.
 */
internal const val COMPLEX_DETAIL_ACTIVITY_SCREEN = "show"
internal const val COMPLEX_LIST_ACTIVITY_SCREEN = "search"
internal const val ADVERT_DETAIL_ACTIVITY_SCREEN = "advert_details"
internal const val ADVERT_SHORT_ACTIVITY_SCREEN = "advert_short"
internal const val SEARCH_SCREEN = "secondary_search"
internal const val WEB_ACTIVITY_SCREEN = "web_view"
internal const val SUPPORT_SCREEN = "support_screen"
/**
 * It is the only key written with a hyphen instead of underscores.
 */
internal const val GOV_SIGNING_SCREEN = "gov-signing"
