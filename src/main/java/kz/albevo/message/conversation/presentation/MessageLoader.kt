package kz.albevo.message.conversation.presentation

import kz.albevo.message.data.MessageEvent

private class MessageLoader(private val presenter: ConversationPresenter, private val messageId: Long) {

    /**
     * The messageId is handed on unchanged to the repository with the presenter's auth.
     */
    suspend fun load(): MessageEvent.MessageLoadedEvent =
        presenter.conversationRepository.loadMessage(presenter.auth, messageId)
}
