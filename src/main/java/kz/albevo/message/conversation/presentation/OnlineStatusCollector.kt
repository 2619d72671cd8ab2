/*
 * Collects lists of online statuses and sends the entry for the presenter's channel to the view,
 * switching to the presenter's UI context first.
 */
package kz.albevo.message.conversation.presentation

import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector
import kz.albevo.messaging.domain.model.OnlineStatus

internal class OnlineStatusCollector(private val presenter: ConversationPresenter) :
    FlowCollector<List<OnlineStatus>> {

    // Shows the status of this conversation's channel on the UI context
    override suspend fun emit(value: List<OnlineStatus>) {
        // find takes the first matching entry; an empty list or a list with no matching channel
        // leaves the UI unchanged.
        value.find { it.channel == presenter.channel() }?.let { onlineStatus ->
            withContext(presenter.uiContext) {
                presenter.updateOnlineStatus(onlineStatus)
            }
        }
    }
}
