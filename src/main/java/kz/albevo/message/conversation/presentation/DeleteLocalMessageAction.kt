/*
 * Removes an unsent local message by its local id. Document messages go through file upload
 * cancellation, and all other types go through the message queue.
 */
package kz.albevo.message.conversation.presentation

import kz.albevo.message.domain.model.message.MessageType

internal class DeleteLocalMessageAction(
    private val messageActionsDialogResult: MessageActionsDialogResult,
    private val presenter: ConversationPresenter,
    private val messageLocalId: String
) {

    suspend operator fun invoke() {
        // The dialog result must be a Delete, otherwise this cast throws.
        if ((messageActionsDialogResult as MessageActionsDialogResult.Delete).messageType == MessageType.Document) {
            presenter.fileMessageUploadUseCase.cancelFileUpload(messageLocalId)
        } else {
            presenter.messageQueueFacade.deleteMessage(messageLocalId)
        }
    }
}
