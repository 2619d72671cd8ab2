package kz.albevo.message.conversation.presentation

import kz.albevo.message.domain.model.message.Message
import kz.albevo.message.domain.model.message.ServerMessage

/**
 * Data about updated messages
 *
 * @property outgoingMessage outgoing message entity
 * @property updatedMessages messages, which are to be updated (server or local)
 * @property localServerMessage last local conversation message
 */
data class UpdateData(
    val outgoingMessage: Message,
    val updatedMessages: List<ServerMessage>,
    val localServerMessage: ServerMessage
)
