package kz.albevo.payments.domain.analytics

/**
 * Prepended to every event below except PUSH_READ_KEY, which is sent without it.
 */
private const val BALANCE_ANALYTICS_CATEGORY = "balance_"

private const val CLICK_FILL_EVENT = "click_fill"
private const val CLICK_BONUS_INFO_EVENT = "click_bonus_info"
private const val CLICK_FILL_METHOD_EVENT = "click_fill_method"
private const val CLICK_PRICE_TIP = "click_price_tip"
private const val CLICK_HISTORY = "click_history"

private const val SHOW_SCREEN_FILL_AMOUNT_EVENT = "show_screen_fill_amount"
private const val SHOW_SCREEN_FILL_METHOD_EVENT = "show_screen_fill_method"
private const val SHOW_SCREEN_OTHER_FILL_METHODS_EVENT = "show_screen_other_fill_methods"
private const val SHOW_SCREEN_INAPP_FILL_METHODS_EVENT = "show_screen_inapp_fill_methods"
/**
 * Used as a whole event name, unlike the other constants here.
 */
private const val PUSH_READ_KEY = "push_read"

private const val CLICK_SCREEN_FILL_METHOD = "click_screen_fill_method"
private const val CLICK_SCREEN_FILL_METHOD_ADD = "click_screen_fill_method_add"
private const val CLICK_SCREEN_OTHER_FILL_METHOD = "click_screen_other_fill_method"
private const val CLOSE_SCREEN_FILL_METHOD = "close_screen_fill_method"

private const val PAY_BUTTON_CLICK = "pay_button_click"
private const val BALANCE_FILL_SUCCESS = "fill_success"
private const val BALANCE_FILL_ERROR = "fill_error"
/**
 * These two are actionType values for the fill-success event, not event names.
 */
private const val NEW_LIMIT_AD_ACTION = "new_limit_ad"
private const val CABINET_ACTION = "cabinet"
