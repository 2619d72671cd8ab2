/*
 * Models the outcome of a send attempt: success or error, each pairing the queued request data
 * with the send event, with the error also flagging whether the request left the queue; Empty
 * carries nothing.
 */
package kz.albevo.message.domain.model.response

import kz.albevo.message.data.MessageEvent
import kz.albevo.message.domain.model.message.MessageQueueRequestData

sealed class MessageSenderResponse {

    data class Success(
        val messageQueueRequestData: MessageQueueRequestData,
        val response: MessageEvent.MessageSendEvent,
    ): MessageSenderResponse()

    data class Error(
        val messageQueueRequestData: MessageQueueRequestData,
        val response: MessageEvent.MessageSendEvent,
        val isRemovedFromQueue: Boolean,
    ): MessageSenderResponse()

    object Empty: MessageSenderResponse()
}
