package kz.albevo.message.conversation.presentation.messageupdatemodifier

import kz.albevo.message.conversation.presentation.common.getServerMessageKey
import kz.albevo.message.domain.model.message.ServerMessage

/**
 * Appends an older page after the existing messages. Existing order is kept and the map is mutated
 * in place.
 */
class LoadMoreMessageModifier {

    /**
     * Inserting new messages list to the existing one
     *
     * Step 1: Remove duplicate date separator
     * Step 2: Remove duplicate last system message if any
     * Step 3: Add messages to the existing map
     *
     * Return the message list
     */
    fun execute(
        serverMessagesMap: LinkedHashMap<String, ServerMessage>,
        incomingServerMessages: MutableList<ServerMessage>
    ): List<ServerMessage> {
        // step 1: remove duplicate date separator
        removeDuplicateDateSeparatorsFromExistingMessages(
            serverMessagesMap = serverMessagesMap,
            incomingMessages = incomingServerMessages
        )

        // step 2: remove duplicate last system message if any
        removeDuplicateLastSystemMessageFromExistingMessages(serverMessagesMap, incomingServerMessages)

        // step 3: add messages to the existing map
        incomingServerMessages.forEach { serverMessage ->
            val serverMessageKey = serverMessage.getServerMessageKey()
            // A key already present keeps its position in the LinkedHashMap and only has its value
            // replaced. New keys go to the end.
            serverMessagesMap[serverMessageKey] = serverMessage
        }

        return serverMessagesMap.values.toList()
    }

    /**
     * When anything is incoming, drops a trailing system message with id 0. The incoming page is
     * expected to bring its own copy, which is then appended after the page.
     */
    private fun removeDuplicateLastSystemMessageFromExistingMessages(
        serverMessagesMap: LinkedHashMap<String, ServerMessage>,
        incomingMessages: List<ServerMessage>
    ) {
        // map is empty, no need to check for duplicates
        if (serverMessagesMap.isEmpty()) {
            return
        }

        // incoming list is empty, no need to check for duplicates
        if (incomingMessages.isEmpty()) {
            return
        }

        // get current last message in the map and check if it is a system message without id
        val lastServerMessage = serverMessagesMap.values.last()
        // Only the id-0 system message is treated as a placeholder. System messages with real ids
        // stay.
        val isDuplicate = lastServerMessage.isSystemMessage &&
                lastServerMessage.id == 0L

        // not a duplicate message, no need to delete
        if (!isDuplicate) {
            return
        }

        // remove duplicate message
        serverMessagesMap.remove(lastServerMessage.getServerMessageKey())
    }

}
