package kz.albevo.phone_confirmation.confirm_sms.presentation

/**
 * Argument keys shared by the router that writes the bundle and the dialog that reads it.
 */
internal const val KEY_SMS_CONFIRM_VIEW_DATA = "SMS_CONFIRM_VIEW_DATA"
internal const val KEY_PHONE_CONFIRMATION_TYPE = "PHONE_CONFIRMATION_TYPE"
internal const val PHONE_CONFIRMED_FRAGMENT_RESULT_KEY = "PHONE_CONFIRMED_FRAGMENT_RESULT_KEY"
internal const val PHONE_CONFIRMED_FRAGMENT_RESULT_REQUEST_KEY = "PHONE_CONFIRMED_FRAGMENT_RESULT_REQUEST_KEY"
