package kz.albevo.authentication.sms

import kz.albevo.sdk.util.Logger

private val TAG: String = Logger.makeLogTag("SmsConfirmationViewModel")

private const val AUTH_LOGIN_ERROR = "auth_login_error"

private const val NEW_ADVERT_PHONE_INPUT = "new_advert_phone_input"

private const val NEW_ADVERT_PHONE_CLICK_NEXT = "new_advert_phone_click_next"

private const val NEW_ADVERT_PHONE_ERROR = "new_advert_phone_error"

private const val NEW_ADVERT_SEND_MORE_CODE = "new_advert_send_more_code"

private const val AUTH_SEND_MORE_CODE = "auth_send_more_code"

/**
 * Error code from the confirm call that is kept apart from the HTTP status codes below.
 */
private const val WRONG_CONFIRM_API_ERROR_CODE = 5

private const val INTERNAL_SERVER_ERROR_CODE = 500

private const val NEW_ADVERT_PHONE_CODE = "new_advert_phone_code"

private const val PHONE_BOOKED_API_ERROR_CODE = 400

private const val ERROR_TEXT = "error_text"

private const val PHONE = "phone"

/**
 * Matches every run of characters other than plus and digits, so replacing with VALUE_REPLACING
 * strips spaces, brackets and dashes from a phone number.
 */
private const val PHONE_PATTERN = "[^+0-9]+"

private const val VALUE_REPLACING = ""

private const val CURRENT_STEP_KEY = "current_step_key"

private const val LOGIN_DATA_KEY = "login_data_key"

private const val ERROR_KEY = "error_key"

private const val CONFIRMATION_CODE_KEY = "confirmation_code_key"
