/*
 * Closed set of change-password failures. Each one pairs the API code reported to callers with the
 * string resource shown to the user. ChangePasswordErrorMessageParser picks an object from the
 * error body's field and fieldCode, and ChangePasswordExceptionFactory copies both values into a
 * ResponseError.
 */
package kz.albevo.authentication.data.exception.change_password

import androidx.annotation.StringRes
import kz.albevo.authentication.R

sealed class ChangePasswordErrorCode(val code: Int, @StringRes val messageRes: Int) {
    object IncorrectCode :
        ChangePasswordErrorCode(
            code = INCORRECT_INPUT_CODE,
            messageRes = R.string.error_server_incorrect_code
        )

    /**
     * Shares code 100 with IncorrectCode. The parser tells the two apart by the error field, so
     * code alone cannot distinguish them.
     */
    object IncorrectLoginOrPassword :
        ChangePasswordErrorCode(
            code = INCORRECT_INPUT_CODE,
            messageRes = R.string.error_server_incorrect_password
        )

    object CabinetNotActivated :
        ChangePasswordErrorCode(
            code = CABINET_NOT_ACTIVATED_CODE,
            messageRes = R.string.error_server_cabinet_not_activated
        )

    object LimitWrongCode :
        ChangePasswordErrorCode(
            code = LIMIT_WRONG_CODE,
            messageRes = R.string.error_server_limit_wrong_code
        )

    object IncorrectCurrentPassword :
        ChangePasswordErrorCode(
            code = INCORRECT_CURRENT_PASSWORD_CODE,
            messageRes = R.string.error_server_incorrect_current_password
        )

    object AccountIsBlocked :
        ChangePasswordErrorCode(
            code = ACCOUNT_IS_BLOCKED_CODE,
            messageRes = R.string.error_server_account_is_blocked
        )

    /**
     * Its code is 0; the parser picks it only when the body's field is "password".
     */
    object UnsafeNewPassword :
        ChangePasswordErrorCode(
            code = UNSAFE_NEW_PASSWORD_CODE,
            messageRes = R.string.error_server_unsafe_new_password
        )

    /**
     * Fallback for unreadable bodies and unmapped codes, reported with code -1.
     */
    object Unknown :
        ChangePasswordErrorCode(
            code = NO_CODE,
            messageRes = R.string.error_server_request_error
        )
}
