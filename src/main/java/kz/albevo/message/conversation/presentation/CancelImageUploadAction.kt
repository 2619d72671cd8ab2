/*
 * Asks the presenter's conversation repository to cancel the file message that is being uploaded.
 */
package kz.albevo.message.conversation.presentation

internal class CancelImageUploadAction(private val presenter: ConversationPresenter) {

    suspend operator fun invoke() {
        presenter.conversationRepository.cancelUploadingFileMessage()
    }
}
