/*
 * Checks confirmation responses for errors in three layouts: the base status/code/message form, an
 * error_code/error pair, or a code/message pair. Any of these errors becomes a
 * SmsConfirmationException when the body also has a details object that maps to a CodeAuthInfo, so
 * the caller gets the code data along with the error. Otherwise the original exception is
 * rethrown.
 */
package kz.albevo.authentication.data.request

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import kz.albevo.authentication.data.model.ApiAuthInfo
import kz.albevo.authentication.domain.exception.SmsConfirmationException
import kz.albevo.authentication.domain.model.AuthInfo
import kz.albevo.authentication.domain.model.CodeAuthInfo
import kz.albevo.authentication.mapper.ApiAuthInfoMapper
import kz.albevo.network.exception.ServerResponseException
import kz.albevo.network.request.Request
import kz.albevo.sdk.util.Mapper
import kz.albevo.sdk.util.extension.serialization.getOrNull

internal class ConfirmationRequest(
    method: Request.Method,
    path: String,
    private val objectMapper: ObjectMapper,
    private val apiAuthInfoMapper: Mapper<ApiAuthInfo, AuthInfo> = ApiAuthInfoMapper()
) : AuthRequest(method, path) {

    @Throws(ServerResponseException::class)
    override fun checkForAuthenticationError(jsonNode: JsonNode) {
        try {
            super.checkForAuthenticationError(jsonNode)
            // This runs only when the base check did not throw, so a status-based error takes
            // precedence over the other two layouts.
            checkForErrorCode(jsonNode)
        } catch (e: ServerResponseException) {
            val detailsNode = jsonNode.getOrNull("details") ?: throw e
            // If Jackson cannot bind details to ApiAuthInfo, convertValue throws, and that
            // exception replaces the server error.
            val apiAuthInfo = objectMapper.convertValue(detailsNode, ApiAuthInfo::class.java)
            // If the mapper returns any other AuthInfo subtype, the original server error is
            // rethrown instead.
            val authInfo = apiAuthInfoMapper.map(apiAuthInfo) as? CodeAuthInfo ?: throw e

            throw SmsConfirmationException(e.serverMessage, e.apiErrorCode, authInfo)
        }
    }

    @Throws(ServerResponseException::class)
    private fun checkForErrorCode(jsonNode: JsonNode) {
        val errorCode = jsonNode.getOrNull("error_code")
        val errorMessage = jsonNode.getOrNull("error")
        val httpErrorCode = jsonNode.getOrNull("code")
        val httpErrorMessage = jsonNode.getOrNull("message")
        // The error_code/error pair is checked first, so a body containing both pairs reports
        // error_code.
        if (errorCode != null && errorMessage != null) {
            throw ServerResponseException(errorMessage.asText(), errorCode.asInt())
        }
        if (httpErrorCode != null && httpErrorMessage != null) {
            throw ServerResponseException(httpErrorMessage.asText(), httpErrorCode.asInt())
        }
    }
}
