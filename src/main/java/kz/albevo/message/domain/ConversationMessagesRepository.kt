/*
 * Contract for message traffic in a conversation. Unread count, read marking and message actions
 * return a Response. Each outgoing kind (text, document, image, location, audio) has its own send
 * method that returns a MessageSendEvent. Loading one or many messages takes an Auth and returns a
 * loaded event.
 */
package kz.albevo.message.domain

import kotlin.Unit

import kz.albevo.message.data.MessageEvent
import kz.albevo.message.domain.model.MessageDestination
import kz.albevo.message.domain.model.message.OutgoingAudioMessage
import kz.albevo.message.domain.model.message.OutgoingDocumentMessage
import kz.albevo.message.domain.model.message.OutgoingImageMessage
import kz.albevo.message.domain.model.message.OutgoingLocationMessage
import kz.albevo.message.domain.model.message.OutgoingTextMessage
import kz.albevo.network.model.Auth
import kz.albevo.sdk.util.model.Response

interface ConversationMessagesRepository {
    fun getUnreadCount(): Response<Int, Exception>

    fun markMessageRead(messageId: Long, conversationId: Long): Response<Unit, Exception>

    fun sendMessageAction(path: String): Response<Unit, Exception>

    fun sendTextMessage(message: OutgoingTextMessage): MessageEvent.MessageSendEvent

    fun sendDocument(message: OutgoingDocumentMessage): MessageEvent.MessageSendEvent

    fun sendImage(message: OutgoingImageMessage): MessageEvent.MessageSendEvent

    fun sendLocation(message: OutgoingLocationMessage): MessageEvent.MessageSendEvent

    fun sendAudio(message: OutgoingAudioMessage): MessageEvent.MessageSendEvent

    fun cancelUploadingFileMessage()

    /**
     * topMessageId defaults to null, so callers may leave it out and pass only destination,
     * receiver and limit.
     */
    fun loadMessages(auth: Auth, destination: MessageDestination, receiverId: Long, limit: Int, topMessageId: Long? = null) : MessageEvent.MessagesLoadedEvent

    fun loadMessage(auth: Auth, messageId: Long): MessageEvent.MessageLoadedEvent

}
