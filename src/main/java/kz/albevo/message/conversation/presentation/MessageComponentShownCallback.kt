/*
 * Reports to the presenter that a message component was displayed. Its position data is passed on
 * unchanged.
 */
package kz.albevo.message.conversation.presentation

import kz.albevo.message.conversation.presentation.model.MessageComponentPositionData

internal class MessageComponentShownCallback(
    private val presenter: ConversationContract.Presenter
) : (MessageComponentPositionData) -> Unit {
    override fun invoke(positionData: MessageComponentPositionData) {
        presenter.onMessageComponentShown(positionData)
    }
}
