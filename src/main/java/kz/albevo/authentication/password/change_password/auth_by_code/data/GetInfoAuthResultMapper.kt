/*
 * Converts the API response for code-auth info into GetInfoAuthResult. Fields are read from the
 * top level when the status is "ok" and from the details object otherwise, with code length 4 and
 * retry 0 as fallbacks.
 */
package kz.albevo.authentication.password.change_password.auth_by_code.data

import kz.albevo.authentication.password.change_password.auth_by_code.data.model.ApiGetInfoAuthResult
import kz.albevo.authentication.password.change_password.common.domain.model.GetInfoAuthResult

private const val SUCCESS_STATUS_VALUE = "ok"

private const val DEFAULT_CODE_LENGTH = 4
private const val DEFAULT_RETRY_AFTER_SECONDS = 0
private const val DEFAULT_CAPTCHA_NOT_REQUIRED = false

internal class GetInfoAuthResultMapper() {

    fun map(result: ApiGetInfoAuthResult): GetInfoAuthResult {
        // Success means exactly "ok", so a null status, or "OK" in another case, is handled as a
        // failure.
        val isSuccessResult = isSuccessResult(status = result.status)

        return if (isSuccessResult) {
            // captchaRequired is not passed on success, so its value is left to the constructor's
            // default.
            GetInfoAuthResult(
                codeLength = result.codeLength ?: DEFAULT_CODE_LENGTH,
                retryAfterSeconds = result.retryAfter ?: DEFAULT_RETRY_AFTER_SECONDS
            )
        } else {
            // A failure without details returns length 4 and retry 0. Note that a missing retry
            // here means 0, not the 60 used by ApiAuthInfoMapper.
            val details = result.details ?: return createEmptyResult()
            GetInfoAuthResult(
                codeLength = details.codeLength ?: DEFAULT_CODE_LENGTH,
                retryAfterSeconds = details.retryAfter ?: DEFAULT_RETRY_AFTER_SECONDS,
                captchaRequired = details.captchaRequired ?: DEFAULT_CAPTCHA_NOT_REQUIRED
            )
        }
    }

    private fun createEmptyResult(): GetInfoAuthResult {
        return GetInfoAuthResult(
            codeLength = DEFAULT_CODE_LENGTH,
            retryAfterSeconds = DEFAULT_RETRY_AFTER_SECONDS
        )
    }

    private fun isSuccessResult(status: String?): Boolean {
        return status == SUCCESS_STATUS_VALUE
    }
}
