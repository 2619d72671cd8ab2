package kz.albevo.message.conversation.presentation.common

import kz.albevo.message.domain.model.message.MessageType
import kz.albevo.message.domain.model.message.ServerMessage

/**
 * Stable list key. localId wins when it is not blank, so a locally sent message keeps its key
 * after the server assigns an id.
 */
fun getServerMessageKey(serverMessage: ServerMessage): String {
    var key = if (serverMessage.localId.isNotBlank()) serverMessage.localId else serverMessage.id.toString()
    when(serverMessage.type) {
        MessageType.SeparatorNewMessages,
        MessageType.SeparatorDate -> { key += "-${serverMessage.type}" }
        else -> { }
    }
    return key
}
