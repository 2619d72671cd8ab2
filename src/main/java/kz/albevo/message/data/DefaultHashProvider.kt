/*
 * Supplies a channel's hash by passing the channel name straight to the message API client;
 * failures reach the caller unchanged.
 */
package kz.albevo.message.data

import kz.albevo.message.data.api.MessageApiClient
import kz.albevo.message.domain.HashProvider
import kz.albevo.websocket.data.model.Hash

internal class DefaultHashProvider(private val messageApiClient: MessageApiClient) : HashProvider {

    override suspend fun requestChannelHashCode(channel: String): Hash =
        messageApiClient.getChannelHash(channel)
}
