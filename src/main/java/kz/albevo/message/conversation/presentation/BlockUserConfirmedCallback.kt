/*
 * Forwards the user's confirmation of blocking to the presenter's onBlockUserConfirmed handler.
 */
package kz.albevo.message.conversation.presentation

internal class BlockUserConfirmedCallback(
    private val presenter: ConversationContract.Presenter
) : () -> Unit {
    override fun invoke() {
        presenter.onBlockUserConfirmed()
    }
}
