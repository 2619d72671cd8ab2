/*
 * Turns an API auth-info response into either a code-based or a password-based login description,
 * and maps the response's login type string to a LoginType.
 */
package kz.albevo.authentication.mapper

import kz.albevo.authentication.data.model.ApiAuthInfo
import kz.albevo.authentication.domain.model.AuthInfo
import kz.albevo.authentication.domain.model.CodeAuthInfo
import kz.albevo.authentication.domain.model.LoginType
import kz.albevo.authentication.domain.model.PasswordAuthInfo
import kz.albevo.sdk.util.Mapper

private const val CODE = "code"

private const val PHONE = "phone"
private const val EMAIL = "email"

private const val NO_CODE_LENGTH = 0

private const val DEFAULT_CODE_LENGTH = 4
private const val DEFAULT_RETRY_DELAY = 60

class ApiAuthInfoMapper : Mapper<ApiAuthInfo, AuthInfo> {

    override fun map(value: ApiAuthInfo): AuthInfo {
        val loginType = getLoginType(value)

        val nbChars = value.nbChars ?: NO_CODE_LENGTH
        // A missing retry delay falls back to 60 seconds, but it is only used when the code branch
        // is taken.
        val retryAfter = value.retryAfter ?: DEFAULT_RETRY_DELAY

        // A positive nbChars forces the code branch even when the type isn't "code". For example,
        // type "password" with nbChars 6 gives CodeAuthInfo of length 6, while type "code" with
        // nbChars null gives length 4.
        return if (value.type == CODE || nbChars > NO_CODE_LENGTH) {
            val codeLength = if (nbChars == NO_CODE_LENGTH) {
                DEFAULT_CODE_LENGTH
            } else {
                nbChars
            }

            CodeAuthInfo(
                loginType = loginType,
                codeLength = codeLength,
                retryAfterSeconds = retryAfter
            )
        } else {
            PasswordAuthInfo(loginType)
        }
    }

    /**
     * A null or unrecognised login type string becomes Unknown rather than failing.
     */
    private fun getLoginType(value: ApiAuthInfo) = when (value.loginType) {
        PHONE -> LoginType.Phone
        EMAIL -> LoginType.Email
        else -> LoginType.Unknown
    }
}
