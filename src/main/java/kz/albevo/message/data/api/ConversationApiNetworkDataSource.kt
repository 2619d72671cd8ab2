/*
 * Network operations for a conversation: posting an action to a path, sending an outgoing Message,
 * and cancelling a pending send. sendMessageAction may throw IOException. The two send calls
 * return different Response types.
 */
package kz.albevo.message.data.api

import java.io.IOException
import kz.albevo.message.data.model.ApiSendMessageActionResponse
import kz.albevo.message.data.model.ApiSendMessageResponse
import kz.albevo.message.domain.model.message.Message
import kz.albevo.network.model.Response

interface ConversationApiNetworkDataSource {

    @Throws(IOException::class)
    fun sendMessageAction(path: String): kz.albevo.sdk.util.model.Response<ApiSendMessageActionResponse, Exception>

    fun sendMessage(outgoingMessage: Message): Response<ApiSendMessageResponse>

    fun cancelSendRequest()
}
