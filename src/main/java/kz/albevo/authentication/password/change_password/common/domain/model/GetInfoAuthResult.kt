/*
 * Holds the code length, the retry delay in seconds, and whether a captcha is required (false by
 * default).
 */
package kz.albevo.authentication.password.change_password.common.domain.model

data class GetInfoAuthResult(
    val codeLength: Int,
    val retryAfterSeconds: Int,
    val captchaRequired: Boolean = false
)
