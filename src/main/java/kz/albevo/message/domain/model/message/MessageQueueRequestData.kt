/*
 * Serializable record of a queued message with its local id, conversation, creation time, raw
 * text, error flag and analytics data.
 */
package kz.albevo.message.domain.model.message

import java.io.Serializable

data class MessageQueueRequestData(
    val localId: String,
    val conversationId: Long,
    val createdAt: String,
    val rawMessageText: String = EMPTY_STRING,
    val message: Message,
    val hasError: Boolean = false,
    val analyticsData: MessageQueueRequestAnalyticsData
) : Serializable

private const val EMPTY_STRING = ""
