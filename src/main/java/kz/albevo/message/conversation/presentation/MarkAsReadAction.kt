/*
 * Marks each incoming, unread, non-system message in the given list as read, with one repository
 * call per message.
 */
package kz.albevo.message.conversation.presentation

import kz.albevo.message.domain.model.message.ServerMessage

internal class MarkAsReadAction(
    private val serverMessages: List<ServerMessage>,
    private val presenter: ConversationPresenter
) {

    suspend operator fun invoke() {
        val messagesForRead = serverMessages.filter { it.isOther && !it.isRead() && !it.isSystemMessage }
        // Returns before reading the receiver id when no message qualifies.
        if (messagesForRead.isEmpty()) return

        val receiverId = presenter.messageReceiverId
        messagesForRead.forEach { message ->
            if (message.id != -1L) {
                presenter.conversationRepository.markMessageRead(message.id, receiverId)
            }
        }
    }
}
