package kz.albevo.websocket.domain

import kz.albevo.message.domain.model.response.MessagesResponse
import kz.albevo.websocket.domain.model.MessageRead

/**
 * Receives the message events of subscribed thread channels.
 */
interface ConversationMessageHandler {

    /**
     * New messages pushed to a thread channel.
     */
    fun onNewMessages(messagesResponse: MessagesResponse)

    /**
     * The other side has read messages of the thread of [channel].
     */
    fun onMessageRead(messageRead: MessageRead, channel: String)
}
