/*
 * Hands the result chosen in a local message's action dialog straight to the presenter's
 * onLocalMessageActionDialogItemSelected handler.
 */
package kz.albevo.message.conversation.presentation

internal class LocalMessageActionDialogItemCallback(
    private val presenter: ConversationContract.Presenter
) : (MessageActionsDialogResult) -> Unit {
    override fun invoke(result: MessageActionsDialogResult) {
        presenter.onLocalMessageActionDialogItemSelected(result)
    }
}
