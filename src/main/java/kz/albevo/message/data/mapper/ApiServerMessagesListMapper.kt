/*
 * Maps a batch of server messages and runs them through the list processor for the conversation
 * last passed to setConversation.
 */
package kz.albevo.message.data.mapper

import kz.albevo.message.data.model.ApiServerMessagesListData
import kz.albevo.message.domain.model.Conversation
import kz.albevo.message.domain.model.message.ServerMessage
import kz.albevo.sdk.util.Mapper

class ApiServerMessagesListMapper(
    private val apiServerMessageMapper: ApiServerMessageMapper,
    private val serverMessageListProcessor: ServerMessageListProcessor,
) : Mapper<ApiServerMessagesListData, List<ServerMessage>> {

    /**
     * Held between calls; each later map uses whichever conversation was set most recently.
     */
    private var conversation: Conversation? = null

    /**
     * Until setConversation has been called, the result is always an empty list and no message is
     * mapped.
     */
    override fun map(value: ApiServerMessagesListData): List<ServerMessage> =
        conversation?.let { conversation ->
            serverMessageListProcessor.processMessageList(
                conversation,
                value.messageList.map(apiServerMessageMapper::map)
            )
        } ?: emptyList()

    fun setConversation(conversation: Conversation) {
        this.conversation = conversation
    }
}
