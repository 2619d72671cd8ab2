package kz.albevo.message.conversation.presentation.messageupdatemodifier

import kz.albevo.message.domain.model.message.ServerMessage

/**
 * The map is keyed by the same string the caller passes in, so an unknown id returns the list
 * unchanged.
 */
class MessageErrorStateModifier {

    /**
     * Set error state for message by messageId
     *
     * Step 1: Get node by messageId
     * Step 2: Update node error to true
     *
     * return error list state
     */
    fun execute(
        serverMessagesMap: LinkedHashMap<String, ServerMessage>,
        messageIdWithError: String
    ): List<ServerMessage> {
        // step 1: get node from server message map
        val messageWithError = serverMessagesMap[messageIdWithError]
            ?: return serverMessagesMap.values.toList()

        // step 2: update error value
        val newMessageWithError = messageWithError.copy(isErrorState = true)
        // Replacing the value under an existing key keeps the message's position.
        serverMessagesMap[messageIdWithError] = newMessageWithError

        return serverMessagesMap.values.toList()
    }

}
