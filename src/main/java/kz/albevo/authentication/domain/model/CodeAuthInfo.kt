/*
 * Sign-in info for code login, with the expected code length and the seconds to wait before
 * retrying.
 */
package kz.albevo.authentication.domain.model

data class CodeAuthInfo(
    override val loginType: LoginType,
    val codeLength: Int,
    val retryAfterSeconds: Int
) : AuthInfo(loginType)
