/*
 * Sends an action-button click to the given callback, together with the presenter's
 * component-click function.
 */
package kz.albevo.message.conversation.presentation

import kz.albevo.message.conversation.messages_list.domain.model.MessageComponentData
import kz.albevo.message.conversations.presentation.callback.ActionButtonCallback

internal suspend fun ConversationPresenter.handleActionButtonClick(data: ActionButtonCallback, messageComponentData: MessageComponentData) {
    // Callers must pass ActionButton data, because any other subtype makes this cast throw
    // ClassCastException.
    val actionButtonCallback = messageComponentData as MessageComponentData.ActionButton
    data.onActionButtonClicked(actionButtonCallback, onMessageComponentClickedFunction())
}
