/*
 * Loads up to the given limit of recent messages for the presenter's current receiver and returns
 * the loaded-messages event.
 */
package kz.albevo.message.conversation.presentation

import kz.albevo.message.data.MessageEvent

internal class LoadLastMessagesEvent(
    private val presenter: ConversationPresenter,
    private val limit: Int
) {

    suspend operator fun invoke(): MessageEvent.MessagesLoadedEvent {
        // The receiver is read when invoked, so a receiver changed after construction is the one
        // used.
        val messageReceiver = presenter.messageReceiver
        return presenter.conversationRepository.loadMessages(
            presenter.auth,
            messageReceiver.messageDestination,
            messageReceiver.id,
            limit
        )
    }
}
