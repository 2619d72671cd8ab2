/*
 * Results that a message actions dialog returns: delete or retry the message with the given id and
 * type.
 */
package kz.albevo.message.conversation.presentation

import kz.albevo.message.domain.model.message.MessageType

sealed class MessageActionsDialogResult {
    data class Delete(val messageId: String, val messageType: MessageType) : MessageActionsDialogResult()
    data class Retry(val messageId: String, val messageType: MessageType) : MessageActionsDialogResult()
}
