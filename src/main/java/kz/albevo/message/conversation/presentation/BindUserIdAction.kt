/*
 * Forwards to the presenter's bindUserId and suspends until it returns.
 */
package kz.albevo.message.conversation.presentation

internal class BindUserIdAction(private val presenter: ConversationPresenter) {

    suspend operator fun invoke() = presenter.bindUserId()
}
