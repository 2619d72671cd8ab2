package kz.albevo.message.data.mapper

import kz.albevo.message.domain.model.Conversation
import kz.albevo.message.domain.model.message.ServerMessage

/**
 * Finishes the messages of one thread after mapping: the server sends only is_other for each
 * message, so the other member of the conversation is set on the messages written by them.
 */
class ServerMessageListProcessor {

    fun processMessageList(conversation: Conversation, messages: List<ServerMessage>): List<ServerMessage> =
        messages.onEach { message ->
            if (message.isOther) message.chatMember = conversation.other
        }
}
