/*
 * Models one chat message, adding ids, local, pending, error and system flags, a creation
 * timestamp, optional components, analytics, style, read time and sender to the base Message. The
 * ISO-8601 creation string is parsed into a Date on first access and cached. The read, separator
 * and ownership checks are worked out from the flags and type alone.
 */
package kz.albevo.message.domain.model.message

import java.io.Serializable
import java.util.Date
import kz.albevo.message.domain.model.Conversation
import kz.albevo.message.domain.model.component.MessageComponent
import kz.albevo.sdk.util.Utils

data class ServerMessage(
        override val type: MessageType = MessageType.Message,
        override val text: String = "",
        val id: Long = 0,
        var localId: String = "",
        val isLocalMessage: Boolean = false,
        val isPending: Boolean = false,
        val isErrorState: Boolean = false,
        val createdAt: String? = null,
        val isSystemMessage: Boolean = false,
        val messageComponents: List<MessageComponent>? = null,
        val messageAnalytics: MessageAnalytics? = null,
        val messageStyle: ServerMessageStyle = ServerMessageStyle(),
        var readAt: String? = null,
        var isOther: Boolean = false,
        var chatMember: Conversation.ChatMember? = null,
        val isInteractive: Boolean = false
) : Message(type, text), Serializable {

    val createdAtDate: Date?
        get() {
            if (createdAt == null) return null

            // When parsing fails, the cache stays null, so parsing is tried again on every access.
            if (createdAtDateCache == null) {
                createdAtDateCache = createdAt.formatDate()
            }

            return createdAtDateCache
        }

    /**
     * It is declared in the body, so equals, hashCode and copy ignore it, and a copied message
     * starts uncached.
     */
    private var createdAtDateCache: Date? = null

    /**
     * Any Throwable from Utils.formatDate becomes null, so a malformed timestamp gives a null
     * date.
     */
    private fun String.formatDate() = try {
        Utils.formatDate(this, "iso_8601")
    } catch (e: Throwable) {
        null
    }

    /**
     * Returns true if message is read
     */
    fun isRead() = readAt != null

    fun isSeparator(): Boolean {
        return when (type) {
            MessageType.SeparatorDate,
            MessageType.SeparatorNewMessages -> true
            else -> false
        }
    }

    /**
     * Returns true only if message is own, separator and system messages are ignored
     */
    fun isOwnMessage(): Boolean {
        // For example, a date separator with isOther false still returns false.
        return !isOther && !isSystemMessage && !isSeparator()
    }
}
