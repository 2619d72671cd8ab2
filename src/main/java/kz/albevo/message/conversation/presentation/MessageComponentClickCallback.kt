/*
 * Forwards a click on a message component to the presenter. The id of the message that holds the
 * component is passed along with it.
 */
package kz.albevo.message.conversation.presentation

import kz.albevo.message.conversation.messages_list.domain.model.MessageComponentData

internal class MessageComponentClickCallback(
    private val presenter: ConversationContract.Presenter
) : (MessageComponentData, Int) -> Unit {
    override fun invoke(component: MessageComponentData, messageId: Int) {
        presenter.onMessageComponentClicked(component, messageId)
    }
}
