/*
 * Returns whatever the presenter's report provider produces from getReport.
 */
package kz.albevo.message.conversation.presentation

internal class ReportBytesAction(private val presenter: ConversationPresenter) {

    suspend operator fun invoke() = presenter.reportProvider.getReport()
}
