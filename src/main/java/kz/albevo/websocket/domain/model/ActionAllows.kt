/*
 * Records the permission a sender holds in one conversation, together with when it was last
 * updated.
 */
package kz.albevo.websocket.domain.model

import java.util.Date

import kz.albevo.message.domain.model.ConversationPermission

data class ActionAllows(
    val senderId: String,
    val conversationId: Long,
    val updatedAt: Date,
    val permission: ConversationPermission,
)
