package kz.albevo.authentication.password.change_password.setup_password.presentation

/**
 * Keys for values kept across process death; renaming one drops whatever was stored under the old
 * key.
 */
private const val NEW_PASSWORD_STATE_KEY = "new_password_state"
private const val NEW_PASSWORD_ERROR_STATE_KEY = "new_password_error_state"
private const val IS_VIEW_READY_STATE_KEY = "view_ready_state_key"
private const val IS_NEW_PASSWORD_VALID_STATE_KEY = "is_new_password_valid_state"
private const val PASSWORD_COMPLEXITY_STATE_KEY = "password_complexity_state"
private const val PASSWORD_COMPLEXITY_AVAILABILITY_STATE_KEY = "password_complexity_availability_state"
