@file:JvmName("SmsConfirmationDialogViewModelKt")

package kz.albevo.authentication.presentation

import kz.albevo.sdk.util.Logger

private val TAG = Logger.makeLogTag("SmsConfirmationDialogViewModel")
private const val AUTH_BIND_PHONE_SUCCESS = "auth_bind_phone_success"

private const val WRONG_CONFIRM_CODE = 5
private const val INTERNAL_SERVER_ERROR = 500
/**
 * Matches runs of anything except plus and digits; replacing them with VALUE_REPLACING strips
 * phone formatting, so "+7 (701) 123" becomes "+7701123".
 */
private const val PHONE_PATTERN = "[^+0-9]+"
private const val VALUE_REPLACING = ""
/**
 * These keys name entries in the saved state and must stay stable across releases.
 */
private const val TITLE_KEY = "title_key"
private const val ERROR_STATUS_KEY = "error_status_key"
private const val PROGRESS_BAR_STATUS_KEY = "progress_bar_status_key"
private const val LOGIN_KEY = "login_key"
private const val TEMP_PHONE_NUMBER_KEY = "temp_phone_number_key"
private const val TIMER_TEXT_KEY = "timer_text_key"
