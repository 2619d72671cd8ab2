package kz.albevo.message.conversation.presentation.messageupdatemodifier

import kz.albevo.message.conversation.presentation.common.getServerMessageKey
import kz.albevo.message.domain.model.message.ServerMessage

/**
 * Merges live messages into the map. Known keys are updated in place and new ones go to the front.
 */
class SocketUpdateMessageModifier {

    /**
     * Inserting new messages from socket to the stored list
     *
     * Step 1: Remove duplicate date separators from incoming messages list
     * Step 2: Remove duplicate messages
     * Step 3: Replace current local message with the incoming from socket
     * Step 4: Remove handled messages from incoming list
     * Step 5: Place the rest messages from incoming list to the top of the server messages list
     *
     * Return the new list
     */
    fun execute(
        serverMessagesMap: LinkedHashMap<String, ServerMessage>,
        incomingServerMessages: MutableList<ServerMessage>
    ): List<ServerMessage> {
        // step 1: remove all duplicate date separator
        val incomingMessagesWithoutDuplicateDateSeparators = removeDuplicateDateSeparatorsFromIncomingMessages(
            serverMessagesMap = serverMessagesMap,
            incomingMessages = incomingServerMessages
        )

        // step 2: remove duplicate messages (only if id exists, not local)
        val notDuplicatedIncomingMessages = removeDuplicateMessages(
            messagesList = serverMessagesMap.values.toList(),
            incomingMessages = incomingMessagesWithoutDuplicateDateSeparators
        )

        // step 3 + step 4 + step 5
        return replaceLocalMessagesWithIncoming(
            serverMessagesMap = serverMessagesMap,
            incomingMessages = notDuplicatedIncomingMessages.toMutableList()
        )
    }

    /**
     * Drops incoming messages whose id matches a stored non-local message with a real id. Local
     * copies with a matching id are not treated as duplicates, so they can be replaced in the next
     * step.
     */
    private fun removeDuplicateMessages(
        messagesList: List<ServerMessage>,
        incomingMessages: List<ServerMessage>
    ): List<ServerMessage> {
        return incomingMessages.filterNot { incomingMessage ->
            isMessageAlreadyExists(messagesList, incomingMessage)
        }
    }

    private fun replaceLocalMessagesWithIncoming(
        serverMessagesMap: LinkedHashMap<String, ServerMessage>,
        incomingMessages: MutableList<ServerMessage>
    ): List<ServerMessage> {
        // The iterator is used so that handled messages can be removed from the list while it is
        // being walked.
        val incomingMessagesIterator = incomingMessages.iterator()
        while (incomingMessagesIterator.hasNext()) {
            val incomingMessage = incomingMessagesIterator.next()
            val incomingMessageKey = incomingMessage.getServerMessageKey()
            val existingMessageInMap = serverMessagesMap.containsKey(incomingMessageKey)
            if (existingMessageInMap) {
                serverMessagesMap[incomingMessageKey] = incomingMessage
                // Removing the message here stops it from being prepended again as a new message.
                incomingMessagesIterator.remove()
            }
        }

        // place rest of the messages to the top
        val oldServerMessagesMap = LinkedHashMap(serverMessagesMap)
        // Same front-insertion rebuild as in LocalInsertMessageModifier. Incoming order is kept at
        // the top.
        serverMessagesMap.clear()
        incomingMessages.forEach { serverMessage ->
            serverMessagesMap[serverMessage.getServerMessageKey()] = serverMessage
        }
        serverMessagesMap.putAll(oldServerMessagesMap)

        return serverMessagesMap.values.toList()
    }

    // check if message incoming message is already exists in message list by id
    private fun isMessageAlreadyExists(messagesList: List<ServerMessage>, newMessage: ServerMessage): Boolean {
        // A stored message with id NO_ID or with the local flag never counts as existing, whatever
        // newMessage's id is.
        return messagesList.any { message ->
            val isNotLocalMessage = message.id != NO_ID &&
                    !message.isLocalMessage

            message.id == newMessage.id && isNotLocalMessage
        }
    }

}

/**
 * Marks a message that the server has not yet assigned an id to.
 */
private const val NO_ID = -1L
