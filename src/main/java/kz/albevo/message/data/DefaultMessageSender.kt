/*
 * Turns queued message requests into send attempts. Each sendNextMessage peeks the head request,
 * dispatches it to the conversation repository by message type and maps the result to a success or
 * error response. The in-memory queue and local storage are kept in step. Offered requests go into
 * both, and successes are removed from both. Failures that are given up on leave the queue but
 * stay stored with hasError set, where resend or delete can reach them by local id.
 */
package kz.albevo.message.data

import kz.albevo.message.data.api.DuplicateMessageException
import kz.albevo.message.domain.ConversationRepository
import kz.albevo.message.domain.LocalMessagesRepository
import kz.albevo.message.domain.MessageAnalyticsSender
import kz.albevo.message.domain.MessageQueue
import kz.albevo.message.domain.MessageSender
import kz.albevo.message.domain.model.message.Message
import kz.albevo.message.domain.model.message.MessageQueueRequestData
import kz.albevo.message.domain.model.message.OutgoingAudioMessage
import kz.albevo.message.domain.model.message.OutgoingDocumentMessage
import kz.albevo.message.domain.model.message.OutgoingImageMessage
import kz.albevo.message.domain.model.message.OutgoingLocationMessage
import kz.albevo.message.domain.model.message.OutgoingTextMessage
import kz.albevo.message.domain.model.response.MessageSenderResponse
import kz.albevo.network.exception.NoConnectionException

class DefaultMessageSender(
    private val messageQueue: MessageQueue,
    private val conversationRepository: ConversationRepository,
    private val localMessagesRepository: LocalMessagesRepository,
    private val messageAnalyticsSender: MessageAnalyticsSender,
) : MessageSender {
    /**
     * Loads stored requests that have not failed, leaving out documents, as the queue's starting
     * contents; it always returns true.
     */
    override fun prepare(): Boolean {
        messageQueue.setInitialRequests(
            localMessagesRepository.getMessageRequestsWithNoErrors()
                .filterNot { it.message is OutgoingDocumentMessage },
        )
        return true
    }

    override fun offerMessage(outgoingMessageRequest: MessageQueueRequestData) {
        // A document is refused with IllegalArgumentException before the queue or storage is
        // touched.
        require(outgoingMessageRequest.message !is OutgoingDocumentMessage) {
            "Documents must be send via FileUploadWorker"
        }
        messageQueue.putMessage(outgoingMessageRequest)
        localMessagesRepository.saveMessageRequest(outgoingMessageRequest)
    }

    override fun getCurrentMessagesCount(): Int = messageQueue.size()

    override fun sendCachedErrorMessageByLocalId(localId: String) {
        // Does nothing when no stored request has this id; otherwise the cleared
        // hasError flag is stored before the request is queued again.
        localMessagesRepository.getMessageRequestByLocalId(localId)
            ?.copy(hasError = false)
            ?.also { updatedMessageQueueRequestData ->
                localMessagesRepository.editMessageRequest(updatedMessageQueueRequestData)
                messageQueue.putMessage(updatedMessageQueueRequestData)
            }
    }

    override fun deleteCachedErrorMessageByLocalId(localId: String) {
        localMessagesRepository.removeMessageRequestByLocalId(localId)
        messageQueue.removeMessageByLocalId(localId)
    }

    /**
     * The head is only peeked, so a request that is kept, such as one that failed for lack of
     * connection, is tried again on the next call. An empty queue yields Empty.
     */
    override fun sendNextMessage(): MessageSenderResponse = messageQueue.peekMessage()?.let {
        sendMessage(it)
    } ?: MessageSenderResponse.Empty

    override fun sendMessage(messageQueueRequestData: MessageQueueRequestData): MessageSenderResponse {
        return sendMessage(messageQueueRequestData.message).let {
            unpackResponse(messageQueueRequestData, it).also { response ->
                if (response is MessageSenderResponse.Success) {
                    // Analytics are sent only for successes. They carry the returned conversation
                    // id as text, or null when the response has none.
                    sendAnalytics(it.response?.conversationId?.toString(), messageQueueRequestData)
                }
            }
        }
    }

    private fun unpackResponse(
        message: MessageQueueRequestData,
        response: MessageEvent.MessageSendEvent,
    ): MessageSenderResponse = when {
        response.isSuccess -> unpackSuccessResponse(message, response)
        else -> unpackErrorResponse(message, response)
    }

    private fun unpackSuccessResponse(
        message: MessageQueueRequestData,
        response: MessageEvent.MessageSendEvent,
    ): MessageSenderResponse {
        deleteMessageQueueRequest(message)
        return MessageSenderResponse.Success(message, response)
    }

    private fun unpackErrorResponse(
        message: MessageQueueRequestData,
        response: MessageEvent.MessageSendEvent,
    ): MessageSenderResponse {
        // A non-document request that fails with NoConnectionException stays queued, with
        // isRemovedFromQueue false. Any other failure, or a document failing for any reason, is
        // dequeued and stored again with hasError true.
        var isRemovedFromQueue = false
        if (shouldRemoveMessageFromQueue(message, response.exception)) {
            messageQueue.removeMessage(message).also {
                val messageQueueRequestData = message.copy(hasError = true)
                localMessagesRepository.editMessageRequest(messageQueueRequestData)
                isRemovedFromQueue = true
            }
        }
        // A duplicate is also deleted from storage, so it cannot be resent. It ends up dequeued
        // with its hasError record removed, and the response still reports it as removed from the
        // queue.
        if (response.exception is DuplicateMessageException) {
            deleteMessageQueueRequest(message)
        }
        return MessageSenderResponse.Error(message, response, isRemovedFromQueue)
    }

    /**
     * Each outgoing message type maps to one repository call; any other Message subtype throws
     * IllegalArgumentException.
     */
    @Suppress("ThrowsCount")
    private fun sendMessage(message: Message): MessageEvent.MessageSendEvent = when (message) {
        is OutgoingTextMessage -> conversationRepository.sendTextMessage(message)
        is OutgoingAudioMessage -> conversationRepository.sendAudio(message)
        is OutgoingImageMessage -> conversationRepository.sendImage(message)
        is OutgoingLocationMessage -> conversationRepository.sendLocation(message)
        is OutgoingDocumentMessage -> conversationRepository.sendDocument(message)
        else -> throw IllegalArgumentException(
            "Cannot handle message type: ${message::class.java.simpleName}",
        )
    }

    private fun sendAnalytics(
        threadId: String?,
        messageQueueRequestData: MessageQueueRequestData,
    ) =
        messageAnalyticsSender.sendAnalytics(threadId, messageQueueRequestData)

    private fun deleteMessageQueueRequest(messageQueueRequestData: MessageQueueRequestData) {
        messageQueue.removeMessage(messageQueueRequestData)
        localMessagesRepository.removeMessageRequestByLocalId(messageQueueRequestData.localId)
    }

    private fun shouldRemoveMessageFromQueue(
        messageQueueRequestData: MessageQueueRequestData,
        exception: Exception,
    ): Boolean {
        val isExceptionNoConnectionException = exception is NoConnectionException
        val isOutgoingMessageDocumentMessage =
            messageQueueRequestData.message is OutgoingDocumentMessage
        // False only for a connection error on a non-document message; true for every other
        // combination.
        return !(isExceptionNoConnectionException && !isOutgoingMessageDocumentMessage)
    }
}
