/*
 * Passes only the online flag of the status on to the presenter's view.
 */
package kz.albevo.message.conversation.presentation

import kz.albevo.messaging.domain.model.OnlineStatus

internal fun ConversationPresenter.updateOnlineStatus(onlineStatus: OnlineStatus) {
    view.updateOnlineStatus(onlineStatus.isOnline)
}
