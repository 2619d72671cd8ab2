/*
 * Passes a long press on a message component to the presenter. It sends the component's text or
 * URL and its message type, plus whether the message is from the current user and whether it is
 * deleted.
 */
package kz.albevo.message.conversation.presentation

import kz.albevo.message.domain.model.message.MessageType

internal class MessageComponentLongClickCallback(
    private val presenter: ConversationContract.Presenter
) : (String, MessageType, Boolean, Boolean) -> Unit {
    override fun invoke(
        textOrUrl: String,
        messageType: MessageType,
        isFromMe: Boolean,
        isDeleted: Boolean
    ) {
        presenter.onMessageComponentLongClick(textOrUrl, messageType, isFromMe, isDeleted)
    }
}
