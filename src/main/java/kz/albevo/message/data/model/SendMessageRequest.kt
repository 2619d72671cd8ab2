/*
 * Issues a POST and turns the JSON reply into a SendMessageResponse. The body is read into a
 * JsonNode and checked first for an error_code payload, then for a non-null thread_id. Only then
 * is it passed to MessageJsonParser. Each failed step throws, so a returned Response always holds
 * a parsed value.
 */
package kz.albevo.message.data.model

import com.fasterxml.jackson.databind.JsonNode
import kz.albevo.message.data.api.MessageJsonParser
import kz.albevo.message.domain.model.response.SendMessageResponse
import kz.albevo.network.exception.AuthenticationException
import kz.albevo.network.exception.NotFoundException
import kz.albevo.network.exception.ServerResponseException
import kz.albevo.network.model.NetworkResponse
import kz.albevo.network.model.Response
import kz.albevo.network.request.AbsJsonRequest
import kz.albevo.network.request.Request

private const val ERROR_CODE_KEY = "error_code"

private const val ERROR_KEY = "error"

private const val CONVERSATION_ID = "thread_id"

internal class SendMessageRequest(
    endpoint: String,
    private val messageJsonParser: MessageJsonParser
) : AbsJsonRequest<SendMessageResponse>(Request.Method.POST, endpoint) {

    @Throws(ServerResponseException::class, AuthenticationException::class, NotFoundException::class)
    override fun parseNetworkResponse(networkResponse: NetworkResponse): Response<SendMessageResponse> {
        val node = super.parseJsonNode(networkResponse)
        // Runs first so that an error reply, which may lack thread_id, reports the server's own
        // code and message.
        checkForServerErrors(networkResponse, node)
        checkForInvalidNode(node)
        val response = messageJsonParser.parseSendMessageResponse(node)
            ?: throw NotFoundException("Response is empty or format is not correct")
        return Response(response)
    }

    @Throws(ServerResponseException::class, NotFoundException::class)
    private fun checkForServerErrors(response: NetworkResponse, jsonNode: JsonNode) {
        // A JSON-null node or one without error_code passes; otherwise the method always throws.
        // For {"error_code": 403, "error": "x"} it throws ServerResponseException("x", 403, the
        // HTTP status, the body as a map), and a non-numeric code becomes -1.
        if (jsonNode.isNull || !jsonNode.has(ERROR_CODE_KEY)) return
        val errorCode = jsonNode[ERROR_CODE_KEY].asInt(-1)
        val errorMessage = if (jsonNode.has(ERROR_KEY)) jsonNode[ERROR_KEY].asText()
        else "No $ERROR_KEY key from server in response: $jsonNode"
        val data = try {
            @Suppress("UNCHECKED_CAST")
            MessageJsonParser.getObjectMapper().convertValue(jsonNode, Map::class.java) as? Map<Any?, Any?>
        } catch (e: IllegalStateException) {
            throw NotFoundException("Unexpected response format")
        }
        throw ServerResponseException(errorMessage, errorCode, response.statusCode, data)
    }

    @Throws(ServerResponseException::class)
    private fun checkForInvalidNode(jsonNode: JsonNode) {
        // Throws when thread_id is missing or JSON null.
        if (!jsonNode.get(CONVERSATION_ID).isInvalidNode()) {
            throw ServerResponseException("Server response have to have value for $CONVERSATION_ID")
        }
    }

    // Returns true when the node is present and holds a non-null value
    private fun JsonNode?.isInvalidNode(): Boolean = this != null && !isNull
}
