/*
 * Supplies the messaging Configuration from a WebSocketProperty, the user's credentials, a
 * WebSocketRepository and a fixed ReconnectConfiguration. The two token methods query the
 * repository on each call and turn an error response into Token() built from its defaults, so they
 * return a Token instead of throwing.
 */
package kz.albevo.websocket.data

import kz.albevo.domain.UserCredentials
import kz.albevo.message.domain.WebSocketRepository
import kz.albevo.messaging.domain.Configuration
import kz.albevo.messaging.domain.model.ReconnectConfiguration
import kz.albevo.messaging.domain.model.Token
import kz.albevo.sdk.util.model.Response
import kz.albevo.websocket.data.model.WebSocketProperty

internal class DefaultConfiguration(
    private val webSocketProperty: WebSocketProperty,
    private val userCredentials: UserCredentials,
    private val webSocketRepository: WebSocketRepository,
    private val reconnectConfiguration: ReconnectConfiguration
) : Configuration {

    override fun endpoint() = webSocketProperty.endpoint

    /**
     * Uses the local user id as a string when present; otherwise it uses phoneId, and if that is
     * also null the result is "".
     */
    override fun userId() = userCredentials.localUserId()?.toString() ?: userCredentials.phoneId().orEmpty()

    override fun reconnectConfiguration(): ReconnectConfiguration = reconnectConfiguration

    override fun tokenV2(): Token {
        val response = webSocketRepository.getTokenForClient()
        // The when covers Success and Error, so no else branch is needed; any failure yields
        // Token().
        return when (response) {
            is Response.Success -> response.result
            is Response.Error -> Token()
        }
    }

    /**
     * Each call asks the repository for credentials for this client and channel pair, with no
     * caching.
     */
    override fun privateToken(clientId: String, channel: String): Token {
        val response = webSocketRepository.getCredentialsForThreads(clientId, channel)
        return when (response) {
            is Response.Success -> response.result
            is Response.Error -> Token()
        }
    }

}
