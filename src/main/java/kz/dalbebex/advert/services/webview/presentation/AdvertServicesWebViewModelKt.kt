/*
 * Text values for the advert services web view: a script to run in the page, event names that come
 * from the page, and analytics event names, keys and separators. All of them are private, so only
 * code in this file can read them.
 */
@file:JvmName("AdvertServicesWebViewModelKt")

package kz.dalbebex.advert.services.webview.presentation

/**
 * Loading this javascript: URL runs emitEvent in the current page with the payment success event
 * name, rather than opening a new page.
 */
private const val JS_EVENT_PROMOTION_PAYMENT_SUCCEED = "javascript:emitEvent(\"APromotionPaymentSucceed\")"

private const val JS_EVENT_CLICK_PAY_BUTTON = "clickPayButton"

private const val JS_EVENT_SHOW_ADVERT_SUBMIT_SUCCESS = "showAdvertSubmitSuccess"

private const val JS_EVENT_SHOW_ADVERT_PROMOTION_SUCCESS = "ShowAdvertPromotionSuccess"

/**
 * The advert id is appended after "id=", so id 123 gives "webview/a/promotion?id=123".
 */
private const val PROMOTION_URL: String = "webview/a/promotion?id="

private const val SERVICES_SEPARATOR: String = ", "

private const val EVENT_NAME_SEPARATOR: String = "_"

private const val EVENT_SCREEN_KEY = "event_screen"

private const val VIEW_SCREEN_ACTION_NAME = "view_screen_package"

private const val PAYMENT_SUCCESS_EVENT_NAME = "payment"

private const val ADVERT_PHOTO_COUNT = "advert_photo_count"

private const val PROMOTION_EVENT_SCREEN_NAME = "promotion"

private const val PAYMENT_DATA_SEPARATOR = "-"

private const val PRICE_KEY = "price"

private const val SERVICES_KEY = "services"

private const val CATEGORY_ID_KEY = "category_id"

private const val ADVERT_ID_KEY = "advert_id"

private const val FREE_SUBMIT_CLICK_ACTION_NAME = "click_free_add"

private const val FUNNELS_CLICK_EVENT_NAME = "funnels_click_service"

private const val SOURCE_KEY = "source"

private const val ADVERT_SERVICES_SOURCE_KEY = "advert_services_source_key"

private const val NEW_ADVERT_CATEGORY_NAME = "new_advert"

private const val RESTORE_ADVERT_CATEGORY_NAME = "restore_advert"

private const val RE_ADVERT_CATEGORY_NAME = "re_advert"

private const val EDIT_ADVERT_CATEGORY_NAME = "edit_advert"

private const val LIMIT_PRICE_KEY = "limit_price"
