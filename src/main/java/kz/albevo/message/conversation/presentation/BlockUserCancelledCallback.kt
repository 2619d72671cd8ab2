package kz.albevo.message.conversation.presentation

/**
 * Signals the presenter that the user dismissed the block confirmation.
 */
private class BlockUserCancelledCallback(
    private val presenter: ConversationContract.Presenter
) : () -> Unit {
    override fun invoke() {
        presenter.onBlockUserCancelled()
    }
}
