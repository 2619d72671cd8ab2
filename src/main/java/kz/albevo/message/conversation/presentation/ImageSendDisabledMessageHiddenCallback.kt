/*
 * Reports to the presenter, through onImageSendDisabledMessageHidden, that the disabled image
 * sending message is hidden.
 */
package kz.albevo.message.conversation.presentation

internal class ImageSendDisabledMessageHiddenCallback(
    private val presenter: ConversationContract.Presenter
) : () -> Unit {
    override fun invoke() {
        presenter.onImageSendDisabledMessageHidden()
    }
}
