/*
 * Models each row of a conversation's message list as one sealed type: date and new-message
 * separators, reply speed, messages and a block-user row. Every row also carries a mutable server
 * style that can be set after construction.
 */
package kz.albevo.message.conversation.messages_list.domain.model

import java.util.Date
import kz.albevo.message.domain.model.ConversationReplySpeed
import kz.albevo.message.domain.model.message.MessageType
import kz.albevo.message.domain.model.message.ServerMessageStyle

/**
 * Default currentUserId for messages built without a known user.
 */
private const val NO_USER_ID: Long = -1

sealed class MessageData {
    /**
     * Declared in the class body, so the generated data-class equals and hashCode of the
     * subclasses ignore it.
     */
    var messageStyle: ServerMessageStyle = ServerMessageStyle()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MessageData) return false

        if (messageStyle != other.messageStyle) return false

        return true
    }

    override fun hashCode(): Int {
        return messageStyle.hashCode()
    }

    data class SeparatorNewMessages(val newMessages: Int) : MessageData()
    data class SeparatorDate(
        val dateText: String,
        val timestamp: Long
    ) : MessageData()

    data class ReplySpeed(
        val replySpeed: ConversationReplySpeed
    ) : MessageData()

    /**
     * isRead, isPending and isError are mutable yet still part of equals and hashCode, so changing
     * one on an item held as a set element or map key changes its hash.
     */
    data class Message(
        val id: Long,
        val localId: String,
        val messageType: MessageType,
        val messageDirectionType: MessageDirectionType,
        val elementInGroupType: ElementInGroupType,
        val currentUserId: Long = NO_USER_ID,
        val createdAt: Date?,
        var isRead: Boolean,
        var isPending: Boolean,
        var isError: Boolean,
        val hasImage: Boolean,
        val hasLocation: Boolean,
        val isSystemMessage: Boolean,
        val messageComponents: List<MessageComponentData>,
        val isInteractive: Boolean
    ) : MessageData()

    data class BlockUser(
        val isBlocked: Boolean,
        val blockLabel: String?,
        val blockInfo: String?,
    ) : MessageData()

}
