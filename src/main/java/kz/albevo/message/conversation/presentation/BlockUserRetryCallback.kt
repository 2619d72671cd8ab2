/*
 * Forwards a retry request for blocking to the presenter's onBlockUserRetryClicked handler.
 */
package kz.albevo.message.conversation.presentation

internal class BlockUserRetryCallback(
    private val presenter: ConversationContract.Presenter
) : () -> Unit {
    override fun invoke() {
        presenter.onBlockUserRetryClicked()
    }
}
