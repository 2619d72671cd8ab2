/*
 * Tells the presenter, through onImageSendDisabledMessageHidden, that the message about disabled
 * image sending was hidden.
 */
package kz.albevo.message.conversation.presentation

internal class HideImageSendDisabledMessageCallback(
    private val presenter: ConversationContract.Presenter
) : () -> Unit {
    override fun invoke() {
        presenter.onImageSendDisabledMessageHidden()
    }
}
