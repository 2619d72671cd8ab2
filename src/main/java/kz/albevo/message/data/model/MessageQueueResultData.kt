/*
 * Result for one queued message, holding its local and conversation ids, an optional send event
 * and whether it was removed from the queue.
 */
package kz.albevo.message.data.model

import kz.albevo.message.data.MessageEvent

data class MessageQueueResultData(
        val localId: String,
        val conversationId: Long,
        val messageSendEventResult: MessageEvent.MessageSendEvent?,
        val isRemovedFromQueue: Boolean
)
