/*
 * Contract for sending queued requests. prepare reports readiness as a Boolean, and offerMessage
 * enqueues but may throw IllegalArgumentException. sendMessage and sendNextMessage return a
 * MessageSenderResponse. Cached error messages can be resent or deleted by local id.
 */
package kz.albevo.message.domain

import kz.albevo.message.domain.model.message.MessageQueueRequestData
import kz.albevo.message.domain.model.response.MessageSenderResponse

interface MessageSender {

    fun prepare(): Boolean

    @Throws(IllegalArgumentException::class)
    fun offerMessage(outgoingMessageRequest: MessageQueueRequestData)

    fun sendMessage(messageQueueRequestData: MessageQueueRequestData): MessageSenderResponse

    fun sendNextMessage(): MessageSenderResponse

    fun getCurrentMessagesCount(): Int

    fun sendCachedErrorMessageByLocalId(localId: String)

    fun deleteCachedErrorMessageByLocalId(localId: String)

}
