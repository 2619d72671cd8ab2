package kz.albevo.message.conversation.presentation.messageupdatemodifier

import kz.albevo.message.conversation.presentation.common.getServerMessageKey
import kz.albevo.message.domain.model.message.ServerMessage

/**
 * Prepends locally created messages. The order the map is iterated in is the display order, with
 * the newest first.
 */
class LocalInsertMessageModifier {

    /**
     * Inserting new messages list to the new list
     *
     * Step 1: Filter duplicate date separator
     * Step 2: Place these messages to the first position
     *
     * Return the message list
     */
    fun execute(
        serverMessagesMap: LinkedHashMap<String, ServerMessage>,
        localServerMessages: MutableList<ServerMessage>
    ): List<ServerMessage> {
        // step 1: remove duplicate date separators from incoming messages list
        val incomingMessagesWithoutDuplicateDateSeparators = removeDuplicateDateSeparatorsFromIncomingMessages(
            serverMessagesMap = serverMessagesMap,
            incomingMessages = localServerMessages
        )

        // step 2: place new message to the first position
        val oldServerMessagesMap = LinkedHashMap(serverMessagesMap)
        // A LinkedHashMap cannot insert at the front, so it is rebuilt with the new entries first
        // and the old ones after.
        serverMessagesMap.clear()
        incomingMessagesWithoutDuplicateDateSeparators.forEach { serverMessage ->
            serverMessagesMap[serverMessage.getServerMessageKey()] = serverMessage
        }
        // An old entry whose key matches a new one overwrites the new value but keeps the new,
        // front position.
        serverMessagesMap.putAll(oldServerMessagesMap)

        return serverMessagesMap.values.toList()
    }

}
