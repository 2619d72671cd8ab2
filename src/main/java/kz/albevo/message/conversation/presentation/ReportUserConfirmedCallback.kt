/*
 * Forwards the user's confirmation of a report to the presenter's onReportUserConfirmed handler.
 */
package kz.albevo.message.conversation.presentation

internal class ReportUserConfirmedCallback(
    private val presenter: ConversationContract.Presenter
) : () -> Unit {
    override fun invoke() {
        presenter.onReportUserConfirmed()
    }
}
