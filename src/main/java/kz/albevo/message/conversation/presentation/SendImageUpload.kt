/*
 * Builds an outgoing image message for the current receiver's id and destination, holding just the
 * given path, and sends it through the conversation repository.
 */
package kz.albevo.message.conversation.presentation

import kz.albevo.message.data.MessageEvent
import kz.albevo.message.domain.model.message.OutgoingImageMessage

internal suspend fun ConversationPresenter.sendImageUpload(pathForUpload: String): MessageEvent.MessageSendEvent {
    val sendingMessage = OutgoingImageMessage(
        messageReceiver.id.toString(),
        messageReceiver.messageDestination,
        listOf(pathForUpload)
    )
    return conversationRepository.sendImage(sendingMessage)
}
