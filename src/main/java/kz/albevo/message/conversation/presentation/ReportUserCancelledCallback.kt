/*
 * Forwards the user's cancellation of a report to the presenter's onReportUserCancelled handler.
 */
package kz.albevo.message.conversation.presentation

internal class ReportUserCancelledCallback(
    private val presenter: ConversationContract.Presenter
) : () -> Unit {
    override fun invoke() {
        presenter.onReportUserCancelled()
    }
}
