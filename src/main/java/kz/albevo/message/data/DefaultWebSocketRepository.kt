/*
 * Wraps the two token calls of the websocket network data source into Response values holding a
 * Token. Each method returns a data-source Error as it is. Otherwise it casts the success payload
 * to its API response type and builds a Token, using an empty string when the token field is
 * missing. Any thrown exception becomes an Error, and JSON parse failures are rewrapped as
 * IllegalArgumentException carrying the parser message.
 */
package kz.albevo.message.data

import com.fasterxml.jackson.core.JsonParseException

import kz.albevo.message.data.api.WebSocketNetworkDataSource
import kz.albevo.message.data.model.ApiClientTokenResponse
import kz.albevo.message.data.model.ApiCredentialsForThreadsResponse
import kz.albevo.message.domain.WebSocketRepository
import kz.albevo.messaging.domain.model.Token
import kz.albevo.sdk.util.model.Response
import kz.albevo.sdk.util.model.Response.Error
import kz.albevo.sdk.util.model.Response.Success
import kz.albevo.sdk.util.model.getOrThrow

internal class DefaultWebSocketRepository(
    private val webSocketNetworkDataSource: WebSocketNetworkDataSource,
) : WebSocketRepository {

    override fun getTokenForClient(): Response<Token, Exception> {
        return try {
            val clientTokenResponse = webSocketNetworkDataSource.getTokenForClient()
            if (clientTokenResponse is Error) return clientTokenResponse

            // Runs only after the Error check above; a payload of another type throws
            // ClassCastException, which the catch turns into an Error.
            val token = clientTokenResponse.getOrThrow() as ApiClientTokenResponse

            // A null token still yields Success, holding an empty token string.
            val model = Token(token = token.token.orEmpty())
            Success(model)
        } catch (exception: Exception) {
            if (exception is JsonParseException) {
                Error(error = IllegalArgumentException("Unable to parse response ${exception.message}"))
            } else {
                Error(error = exception)
            }
        }
    }

    override fun getCredentialsForThreads(
        client: String,
        channel: String,
    ): Response<Token, Exception> {
        return try {
            val credentialsResponse = webSocketNetworkDataSource
                .getCredentialsForThreads(client, channel)
            if (credentialsResponse is Error) return credentialsResponse

            val credentialToSubscribeToPrivateChannel = credentialsResponse.getOrThrow() as ApiCredentialsForThreadsResponse
            // Only the first channel's token is used. A null channel list, an empty list or a null
            // token all give Token("") as a Success.
            val credentialForChannel = Token(credentialToSubscribeToPrivateChannel.channels?.firstOrNull()?.token ?: "")

            Success(credentialForChannel)
        } catch (exception: Exception) {
            if (exception is JsonParseException) {
                Error(error = IllegalArgumentException("Unable to parse response ${exception.message}"))
            } else {
                Error(error = exception)
            }
        }
    }
}
