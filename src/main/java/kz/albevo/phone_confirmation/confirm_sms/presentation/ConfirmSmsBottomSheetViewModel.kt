package kz.albevo.phone_confirmation.confirm_sms.presentation

import kz.albevo.sdk.util.Logger

private const val TIMER_TEXT_STATUS_KEY = "timer_text_status_key"

/**
 * Log tag shared across this package, hence internal rather than private.
 */
internal val TAG = Logger.makeLogTag("ConfirmSmsBottomSheetViewModel")
private const val AUTH_BIND_PHONE_SUCCESS = "auth_bind_phone_success"
