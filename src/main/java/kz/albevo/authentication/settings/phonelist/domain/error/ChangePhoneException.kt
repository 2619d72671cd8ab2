/*
 * Defines the failures of a phone change: a network failure or an API failure with an optional
 * code and CodeAuthInfo. ApiError checks its code against the private constants below. A null code
 * matches none of them.
 */
package kz.albevo.authentication.settings.phonelist.domain.error

import kz.albevo.authentication.domain.model.CodeAuthInfo

private const val WRONG_CONFIRM_CODE = 400
private const val CODE_ALREADY_SENT = 1
private const val CODE_ALREADY_SENT_V2 = 103

internal sealed class ChangePhoneException(message: String? = null, code: Int? = null) : Exception(message) {

    data class NetworkError(override val message: String? = null, val code: Int? = null) : ChangePhoneException(
        message,
        code
    )

    data class ApiError(
        override val message: String? = null,
        val code: Int? = null,
        val codeAuthInfo: CodeAuthInfo? = null
    ) : ChangePhoneException(message, code) {

        fun isWrongConfirmCode() = code == WRONG_CONFIRM_CODE

        /**
         * Either of two codes counts as "already sent", so both must be kept in this check.
         */
        fun isAlreadySentCode() = code == CODE_ALREADY_SENT || code == CODE_ALREADY_SENT_V2
    }
}
