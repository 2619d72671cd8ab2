/*
 * No-op ActionButtonCallback singleton: it ignores every click, never calls the supplied
 * callClickListener, and keeps the default onCallbackRestored.
 */
package kz.albevo.message.conversations.presentation.callback

import kz.albevo.message.conversation.messages_list.domain.model.MessageComponentData

object EmptyActionButtonCallback : ActionButtonCallback {
    override suspend fun onActionButtonClicked(
        messageComponentData: MessageComponentData.ActionButton,
        callClickListener: (phones: List<String>, orderId: Long, incident: String) -> Unit
    ) {
        // do nothing
    }
}
