package kz.albevo.message.domain.model.response

import java.io.Serializable

/**
 * Answer to a sent message: the thread it went to (a new thread gets its id here) and the id the
 * server gave the message.
 */
data class SendMessageResponse(
    val conversationId: Long,
    val messageId: String,
) : Serializable
