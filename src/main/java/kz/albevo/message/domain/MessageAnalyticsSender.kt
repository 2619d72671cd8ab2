/*
 * Contract for reporting analytics on an outgoing queued request; the thread id may be null.
 */
package kz.albevo.message.domain

import kz.albevo.message.domain.model.message.MessageQueueRequestData

interface MessageAnalyticsSender {
    fun sendAnalytics(
        threadId: String?,
        messageQueueRequestData: MessageQueueRequestData
    )
}
