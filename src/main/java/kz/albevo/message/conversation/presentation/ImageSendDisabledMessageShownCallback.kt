/*
 * Reports to the presenter, through onImageSendDisabledMessageShown, that the disabled image
 * sending message is shown.
 */
package kz.albevo.message.conversation.presentation

internal class ImageSendDisabledMessageShownCallback(
    private val presenter: ConversationContract.Presenter
) : () -> Unit {
    override fun invoke() {
        presenter.onImageSendDisabledMessageShown()
    }
}
