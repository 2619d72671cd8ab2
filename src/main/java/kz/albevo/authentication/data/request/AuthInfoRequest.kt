/*
 * Adds account-specific handling on top of the generic auth error check: when the base check
 * throws a ServerResponseException, the same JSON body is inspected again and the error is swapped
 * for a BlockedUserException or a CaptchaException, or rethrown unchanged. The blocked test runs
 * before the captcha test, so a body matching both yields BlockedUserException.
 */
package kz.albevo.authentication.data.request

import com.fasterxml.jackson.databind.JsonNode
import kz.albevo.authentication.data.exception.CaptchaException
import kz.albevo.network.exception.BlockedUserException
import kz.albevo.network.exception.ServerResponseException
import kz.albevo.network.request.Request
import kz.albevo.sdk.util.extension.serialization.getOrNull

private const val CAPTCHA_REQUIRED_KEY = "captchaRequired"
private const val DETAILS_KEY = "details"
const val FIELD_CODE_KEY = "fieldCode"

class AuthInfoRequest(
    method: Request.Method,
    path: String
) : AuthRequest(method, path) {

    override fun checkForAuthenticationError(jsonNode: JsonNode) {
        try {
            super.checkForAuthenticationError(jsonNode)
        } catch (e: ServerResponseException) {
            // The replacement exceptions keep the server message; only CaptchaException also
            // carries the API error code and whether fieldCode was 110.
            throw when {
                isAccountBlocked(jsonNode) -> BlockedUserException(e.serverMessage)
                isCaptchaRequired(jsonNode) ->
                    CaptchaException(e.serverMessage, e.apiErrorCode, isIntegrityError(jsonNode))
                else -> e
            }
        }
    }

    /**
     * A missing fieldCode gives null, which never equals 102, so a body without it counts as not
     * blocked.
     */
    private fun isAccountBlocked(jsonNode: JsonNode): Boolean {
        return jsonNode.getOrNull(FIELD_CODE_KEY)?.asInt() == 102
    }

    private fun isCaptchaRequired(jsonNode: JsonNode): Boolean {
        // True only when details.captchaRequired exists and its value is true.
        return jsonNode
            .getOrNull(DETAILS_KEY)
            ?.getOrNull(CAPTCHA_REQUIRED_KEY)
            ?.asBoolean() == true
    }

    private fun isIntegrityError(jsonNode: JsonNode): Boolean {
        return jsonNode.getOrNull(FIELD_CODE_KEY)?.asInt() == 110
    }
}
