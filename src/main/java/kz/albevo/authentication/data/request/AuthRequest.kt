/*
 * Parses each auth response body as JSON and throws a ServerResponseException when the body
 * reports an error, so a Response is built only for bodies that pass the check. Subclasses
 * override checkForAuthenticationError, call this version first and translate the exception it
 * throws.
 */
package kz.albevo.authentication.data.request

import com.fasterxml.jackson.databind.JsonNode
import kz.albevo.authentication.data.exception.CaptchaException
import kz.albevo.network.exception.AuthenticationException
import kz.albevo.network.exception.ServerResponseException
import kz.albevo.network.model.NetworkResponse
import kz.albevo.network.model.Response
import kz.albevo.network.request.JsonRequest
import kz.albevo.network.request.Request

open class AuthRequest(method: Request.Method, path: String) : JsonRequest(method, path) {

    @Throws(ServerResponseException::class, AuthenticationException::class, CaptchaException::class)
    override fun parseNetworkResponse(response: NetworkResponse): Response<JsonNode> {
        // The !! turns a null parse result into a NullPointerException rather than one of the
        // declared exceptions.
        val jsonNode = parseJsonNode(response)!!
        checkForAuthenticationError(jsonNode)

        return Response(jsonNode)
    }

    @Throws(ServerResponseException::class)
    open fun checkForAuthenticationError(jsonNode: JsonNode) {
        if (!jsonNode.isNull && jsonNode.has("status")) {
            // All three conditions must hold: status "error", a code field and a message field. A
            // body missing any of them passes without throwing.
            if ("error" == jsonNode["status"].asText() &&
                jsonNode.has("code") &&
                jsonNode.has("message")
            ) {
                throw ServerResponseException(
                    jsonNode["message"].asText(),
                    jsonNode["code"].asInt(),
                    -1,
                    null
                )
            }
        }
    }
}
