/*
 * Contract for handling a tapped message action button, suspending while it runs.
 * onCallbackRestored defaults to doing nothing.
 */
package kz.albevo.message.conversations.presentation.callback

import kz.albevo.message.conversation.messages_list.domain.model.MessageComponentData

interface ActionButtonCallback {

    suspend fun onActionButtonClicked(
        messageComponentData: MessageComponentData.ActionButton,
        callClickListener: (phones: List<String>, orderId: Long, incident: String) -> Unit
    )

    fun onCallbackRestored() = Unit
}
