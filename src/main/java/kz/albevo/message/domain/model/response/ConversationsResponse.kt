/*
 * Holds one page of conversations with its total, unread conversation count, offset, limit and
 * status, serializable as a whole.
 */
package kz.albevo.message.domain.model.response

import java.io.Serializable
import kz.albevo.message.domain.model.Conversation

data class ConversationsResponse(
    val total: Long,
    val unreadConversationsCount: Long,
    val offset: Long,
    val limit: Long,
    val status: String,
    val conversations: List<Conversation>,
): Serializable
