/*
 * Tells the presenter that the user acknowledged they are not part of this conversation.
 */
package kz.albevo.message.conversation.presentation

internal class UserAcknowledgedNotPartOfConversationCallback(
    private val presenter: ConversationContract.Presenter
) : () -> Unit {
    override fun invoke() {
        presenter.onUserAcknowledgedThatNotPartOfConversation()
    }
}
