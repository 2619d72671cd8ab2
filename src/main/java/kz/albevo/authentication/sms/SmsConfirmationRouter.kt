package kz.albevo.authentication.sms

/**
 * Key under which the confirmation type travels between screens of the SMS confirmation flow.
 */
internal const val CONFIRMATION_TYPE_KEY = "confirmation_type"

internal const val IS_SOURCE_PARAMETER_NEEDED = "is_source_parameter_needed"

internal const val SHOULD_SKIP_SETUP_PASSWORD_SCREEN_KEY = "should_skip_setup_password_screen_key"

internal const val SMS_CONFIRMATION_LOGIN_RESULT = "sms_confirmation_login_result"
