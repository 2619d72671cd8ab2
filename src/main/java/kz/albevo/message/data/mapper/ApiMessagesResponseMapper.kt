/*
 * Converts a raw messages API response into the domain MessagesResponse. The conversation is
 * mapped first and each message is mapped on its own; the whole list then goes through the list
 * processor together with that conversation.
 */
package kz.albevo.message.data.mapper

import kz.albevo.message.data.model.ApiMessagesResponseData
import kz.albevo.message.domain.model.response.MessagesResponse
import kz.albevo.sdk.util.Mapper

class ApiMessagesResponseMapper(
    private val apiConversationMapper: ApiConversationMapper,
    private val apiServerMessageMapper: ApiServerMessageMapper,
    private val serverMessageListProcessor: ServerMessageListProcessor,
) : Mapper<ApiMessagesResponseData, MessagesResponse> {
    override fun map(value: ApiMessagesResponseData): MessagesResponse {
        val conversation = apiConversationMapper.map(value.conversation)
        // A missing message list becomes an empty one, so the processor never receives null.
        val messages = value.messages.orEmpty().map(apiServerMessageMapper::map)
        return MessagesResponse(
            conversation = conversation,
            totalMessagesNumber = value.totalMessagesNumber ?: 0,
            messages = serverMessageListProcessor.processMessageList(conversation, messages)
        )
    }
}
