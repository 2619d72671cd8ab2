/*
 * Forwards the user's cancellation of blocking to the presenter's onBlockUserCancelled handler.
 */
package kz.albevo.message.conversation.presentation

internal class BlockUserCancelledCallback(
    private val presenter: ConversationContract.Presenter
) : () -> Unit {
    override fun invoke() {
        presenter.onBlockUserCancelled()
    }
}
