/*
 * Event-name suffixes and action-type values for the balance logger. Each suffix is added after
 * BALANCE_ANALYTICS_CATEGORY, except PUSH_READ_KEY, which is sent without the prefix.
 */
package kz.albevo.payments.domain.analytics

/**
 * The prefix already ends with an underscore, so suffixes must not start with one.
 */
internal const val BALANCE_ANALYTICS_CATEGORY = "balance_"

internal const val CLICK_FILL_EVENT = "click_fill"
internal const val CLICK_BONUS_INFO_EVENT = "click_bonus_info"
internal const val CLICK_FILL_METHOD_EVENT = "click_fill_method"
internal const val CLICK_PRICE_TIP = "click_price_tip"
internal const val CLICK_HISTORY = "click_history"

internal const val SHOW_SCREEN_FILL_AMOUNT_EVENT = "show_screen_fill_amount"
internal const val SHOW_SCREEN_FILL_METHOD_EVENT = "show_screen_fill_method"
internal const val SHOW_SCREEN_OTHER_FILL_METHODS_EVENT = "show_screen_other_fill_methods"
internal const val SHOW_SCREEN_INAPP_FILL_METHODS_EVENT = "show_screen_inapp_fill_methods"
internal const val PUSH_READ_KEY = "push_read"

internal const val CLICK_SCREEN_FILL_METHOD = "click_screen_fill_method"
internal const val CLICK_SCREEN_FILL_METHOD_ADD = "click_screen_fill_method_add"
internal const val CLICK_SCREEN_OTHER_FILL_METHOD = "click_screen_other_fill_method"
internal const val CLOSE_SCREEN_FILL_METHOD = "close_screen_fill_method"

internal const val PAY_BUTTON_CLICK = "pay_button_click"
internal const val BALANCE_FILL_SUCCESS = "fill_success"
internal const val BALANCE_FILL_ERROR = "fill_error"
/**
 * These are the action_type values for fill success: new_limit_ad when an advert id is given, and
 * cabinet when the id is -1.
 */
internal const val NEW_LIMIT_AD_ACTION = "new_limit_ad"
internal const val CABINET_ACTION = "cabinet"
