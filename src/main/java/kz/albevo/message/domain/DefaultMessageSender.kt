/*
 * Sends queued outgoing messages one at a time, keeping the in-memory MessageQueue and the
 * LocalMessagesRepository copy of pending requests in step. prepare seeds the queue from stored
 * requests, and offerMessage adds a request to both stores. sendNextMessage sends the queue head
 * through ConversationRepository, picking the call by message type. A sent or duplicate request
 * leaves both stores, and some block-related server errors drop every pending request of that
 * conversation. Any other failed request stays at the head for a later call.
 */
package kz.albevo.message.domain

import kz.albevo.message.data.MessageEvent
import kz.albevo.message.data.api.DuplicateMessageException
import kz.albevo.message.domain.model.BlockUserError
import kz.albevo.message.domain.model.BlockUserErrorType
import kz.albevo.message.domain.model.message.Message
import kz.albevo.message.domain.model.message.MessageQueueRequestData
import kz.albevo.message.domain.model.message.OutgoingAudioMessage
import kz.albevo.message.domain.model.message.OutgoingImageMessage
import kz.albevo.message.domain.model.message.OutgoingLocationMessage
import kz.albevo.message.domain.model.message.OutgoingTextMessage
import kz.albevo.message.domain.model.response.MessageSenderResponse
import kz.albevo.network.exception.ServerResponseException
import kz.albevo.sdk.util.model.Response

class DefaultMessageSender(
    private val messageQueue: MessageQueue,
    private val conversationRepository: ConversationRepository,
    private val localMessagesRepository: LocalMessagesRepository,
    private val messageAnalyticsSender: MessageAnalyticsSender
) : MessageSender {

    /**
     * Returns true only when the stored requests load as Response.Success; otherwise the queue is
     * not seeded and false is returned.
     */
    override fun prepare(): Boolean {
        var isPrepared = false
        val allMessages = localMessagesRepository.getAllMessageRequests()
        if (allMessages is Response.Success) {
            messageQueue.setInitialRequests(allMessages.result)
            isPrepared = true
        }
        return isPrepared
    }

    override fun offerMessage(outgoingMessageRequest: MessageQueueRequestData) {
        messageQueue.putMessage(outgoingMessageRequest)
        // The request goes to the queue and to the persistent store, so a later prepare can
        // restore it.
        localMessagesRepository.saveMessageRequest(outgoingMessageRequest)
    }

    override fun getCurrentMessagesCount(): Int {
        return messageQueue.size()
    }

    /**
     * Returns Empty when nothing is queued; otherwise sends only the head, so each call sends at
     * most one message.
     */
    override fun sendNextMessage(): MessageSenderResponse {
        val head = messageQueue.peekMessage() ?: return MessageSenderResponse.Empty
        val sendEvent = sendMessage(head.message)
        if (sendEvent.isSuccess) {
            // Removal runs before analytics, so the request has already left both stores even if
            // analytics sending throws.
            removeMessageQueueRequest(head)
            // The response or its conversationId may be null, and then analytics gets a null
            // thread id.
            sendAnalytics(sendEvent.response?.conversationId?.toString(), head)
            return MessageSenderResponse.Success(head, sendEvent)
        } else {
            // On error the head stays queued unless a removal below applies; a block-related error
            // also removes the head, since it shares the filtered conversationId.
            val removeMessages = shouldRemoveMessagesForConversationOnError(sendEvent.exception)
            if (removeMessages) {
                removeMessagesForConversationId(head.conversationId)
            }
            // A DuplicateMessageException drops just the head from both stores, without the
            // conversation-wide removal.
            if (sendEvent.exception is DuplicateMessageException) {
                removeMessageQueueRequest(head)
            }
            return MessageSenderResponse.Error(head, sendEvent)
        }
    }

    /**
     * Any Message other than the four outgoing subtypes throws IllegalArgumentException, which
     * propagates out of sendNextMessage with the head still queued.
     */
    private fun sendMessage(message: Message): MessageEvent.MessageSendEvent {
        return when (message) {
            is OutgoingTextMessage -> conversationRepository.sendTextMessage(message)
            is OutgoingAudioMessage -> conversationRepository.sendAudio(message)
            is OutgoingImageMessage -> conversationRepository.sendImage(message)
            is OutgoingLocationMessage -> conversationRepository.sendLocation(message)
            else -> throw IllegalArgumentException("Cannot handle message type: ${message::class.java.simpleName}")
        }
    }

    private fun sendAnalytics(
        threadId: String?,
        messageQueueRequestData: MessageQueueRequestData
    ) {
        messageAnalyticsSender.sendAnalytics(threadId, messageQueueRequestData)
    }

    /**
     * Queue and store are updated together; if only the queue were cleared, prepare would queue
     * the request again.
     */
    private fun removeMessageQueueRequest(messageQueueRequestData: MessageQueueRequestData) {
        messageQueue.removeMessage(messageQueueRequestData)
        localMessagesRepository.removeMessageRequestByLocalId(messageQueueRequestData.localId)
    }

    private fun removeMessagesForConversationId(conversationId: Long) {
        // Matching requests are collected first, so one list drives both the queue removal and the
        // store deletions by localId.
        val messagesForConversation = messageQueue.allMessages.filter {
            it.conversationId == conversationId
        }
        messageQueue.removeMessage(*messagesForConversation.toTypedArray())
        messagesForConversation.forEach {
            localMessagesRepository.removeMessageRequestByLocalId(it.localId)
        }
    }

    /**
     * True only for a ServerResponseException whose apiErrorCode maps to one of the four listed
     * types; an unknown code maps to Undefined and gives false, as do BlockFailed, null and other
     * exceptions.
     */
    private fun shouldRemoveMessagesForConversationOnError(exception: Exception?): Boolean {
        return if (exception is ServerResponseException) {
            return when (BlockUserError.find(exception.apiErrorCode)) {
                BlockUserErrorType.NotParticipant,
                BlockUserErrorType.UserBlocked,
                BlockUserErrorType.AlreadyBlocked,
                BlockUserErrorType.ConversationNotFound
                -> true
                else -> false
            }
        } else {
            false
        }
    }
}
