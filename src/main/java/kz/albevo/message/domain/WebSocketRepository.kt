/*
 * Fetches Token credentials for a client and channel, or a token for the client alone, each in a
 * Response.
 */
package kz.albevo.message.domain

import kz.albevo.messaging.domain.model.Token
import kz.albevo.sdk.util.model.Response

interface WebSocketRepository {

    fun getCredentialsForThreads(client: String, channel: String): Response<Token, Exception>

    fun getTokenForClient(): Response<Token, Exception>
}
