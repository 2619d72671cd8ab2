/*
 * Retries an unsent local message. Document messages restart their file upload, and other types
 * are resent through the message queue by local id.
 */
package kz.albevo.message.conversation.presentation

import kz.albevo.message.domain.model.message.MessageType

internal class ResendLocalMessageAction(
    private val messageActionsDialogResult: MessageActionsDialogResult,
    private val presenter: ConversationPresenter,
    private val messageLocalId: String
) {

    suspend operator fun invoke() {
        // The dialog result must be a Retry, otherwise this cast throws.
        if ((messageActionsDialogResult as MessageActionsDialogResult.Retry).messageType == MessageType.Document) {
            presenter.fileMessageUploadUseCase.retryFileUpload(messageLocalId)
        } else {
            presenter.messageQueueFacade.resendMessage(messageLocalId = messageLocalId)
        }
    }
}
