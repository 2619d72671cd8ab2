/*
 * Forwards the user's confirmation of conversation deletion to the presenter's
 * onDeleteConversationConfirmed handler.
 */
package kz.albevo.message.conversation.presentation

internal class DeleteConversationConfirmedCallback(
    private val presenter: ConversationContract.Presenter
) : () -> Unit {
    override fun invoke() {
        presenter.onDeleteConversationConfirmed()
    }
}
