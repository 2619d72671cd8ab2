/*
 * Loads one page of messages for the given receiver, using the presenter's auth and topMessageId.
 * The fixed 20 fills the argument slot that LoadLastMessagesEvent fills with its limit.
 */
package kz.albevo.message.conversation.presentation

import kz.albevo.message.domain.model.MessageReceiver

internal class LoadConversationMessagesEvent(
    private val presenter: ConversationPresenter,
    private val messageReceiver: MessageReceiver,
    private val topMessageId: Long?
) {

    suspend operator fun invoke() = presenter.conversationRepository.loadMessages(
        presenter.auth,
        messageReceiver.messageDestination,
        messageReceiver.id,
        20,
        topMessageId
    )
}
