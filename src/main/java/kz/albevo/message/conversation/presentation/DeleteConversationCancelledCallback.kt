/*
 * Forwards the user's cancellation of conversation deletion to the presenter's
 * onDeleteConversationCancelled handler.
 */
package kz.albevo.message.conversation.presentation

internal class DeleteConversationCancelledCallback(
    private val presenter: ConversationContract.Presenter
) : () -> Unit {
    override fun invoke() {
        presenter.onDeleteConversationCancelled()
    }
}
