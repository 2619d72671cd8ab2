/*
 * Builds a list key from the local id, or the numeric id if it is blank; separators add their type
 * so their keys differ from the message's.
 */
package kz.albevo.message.conversation.presentation.common

import kz.albevo.message.domain.model.message.MessageType
import kz.albevo.message.domain.model.message.ServerMessage

fun ServerMessage.getServerMessageKey(): String {
    var key = if (localId.isNotBlank()) localId else id.toString()
    when(type) {
        MessageType.SeparatorNewMessages,
        MessageType.SeparatorDate -> { key += "-${type}" }
        else -> { }
    }
    return key
}
