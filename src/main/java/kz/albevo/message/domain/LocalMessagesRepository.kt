/*
 * Contract for storing queued outgoing message requests, keyed by local id. Save, edit and remove
 * return a Response. Queries return plain lists: per conversation, only requests without errors,
 * or all of them.
 */
package kz.albevo.message.domain

import kotlin.Unit

import kz.albevo.message.domain.model.message.MessageQueueRequestData
import kz.albevo.sdk.util.model.Response

interface LocalMessagesRepository {

    fun editMessageRequest(editedMessage: MessageQueueRequestData): Response<Unit, Exception>

    fun getMessagesForConversation(conversationId: Long): List<MessageQueueRequestData>

    /**
     * Returns null when no stored request has this local id.
     */
    fun getMessageRequestByLocalId(localId: String): MessageQueueRequestData?

    fun saveMessageRequest(messageQueueRequestData: MessageQueueRequestData): Response<Unit, Exception>

    /**
     * Returns only stored requests that carry no error, in contrast to getAllMessageRequests.
     */
    fun getMessageRequestsWithNoErrors(): List<MessageQueueRequestData>

    fun getAllMessageRequests(): List<MessageQueueRequestData>

    fun removeAllMessages()

    fun removeMessageRequestByLocalId(localId: String): Response<Unit, Exception>

}
