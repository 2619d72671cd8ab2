package kz.albevo.message.conversation.presentation.messageupdatemodifier

import kz.albevo.message.conversation.presentation.common.getServerMessageKey
import kz.albevo.message.domain.model.message.ServerMessage

/**
 * Full refresh: local messages without ids first, then unseen incoming ones, then the known server
 * messages in their old order. Finally every incoming message overwrites its entry.
 */
class UpdateAllMessageModifier {

    /**
     * Updating messages by messageId
     *
     * Step 1: Split messages into ones with server ids and local ones
     * Step 2: Filter duplicate date separators
     * Step 3: Get all incoming messages that not exist in the current map
     * Step 4: Clear current message map
     * Step 5: Place all remaining local messages to the top of the map
     * Step 6: Place all not existing messages from remote incoming message to the map
     * Step 7: Update all message object inside the current map by object from remote incoming message list
     *
     * Return the message list
     */
    fun execute(
        serverMessagesMap: LinkedHashMap<String, ServerMessage>,
        incomingServerMessages: MutableList<ServerMessage>
    ): List<ServerMessage> {
        // step 1: split messages by id (-1 means the message has no server id yet)
        val serverMessages = serverMessagesMap.filterNot { serverMessage ->
            serverMessage.value.id == -1L
        }
        // These are captured before the clear further down, so pending local messages survive the
        // refresh.
        val localServerMessages = serverMessagesMap.filter { serverMessage ->
            serverMessage.value.id == -1L
        }.values.toList()

        // step 2: filter duplicate date separator
        val incomingMessagesWithoutDuplicateDateSeparators = removeAllDuplicateDateSeparatorsFromIncomingMessages(
            serverMessagesMap = serverMessages,
            incomingMessages = incomingServerMessages
        )

        // step 2-1: fill localId to incoming messages from existing messages
        fillIncomingMessagesLocalIds(serverMessagesMap, incomingMessagesWithoutDuplicateDateSeparators)

        // step 3: get all incoming messages that not exists
        val notExistingIncomingServerMessage = getNotExistingIncomingSeverMessages(
            serverMessagesMap = serverMessagesMap,
            incomingMessagesWithoutDuplicateDateSeparators = incomingMessagesWithoutDuplicateDateSeparators
        )

        // step 4: clear current map
        serverMessagesMap.clear()

        // step 5: place all local message to the top
        putLocalIncomingServerMessageToServerMessagesMap(serverMessagesMap, localServerMessages)

        // step 6: place all not existing incoming message to the map to get position
        putNotExistingIncomingSeverMessagesToServerMessagesMap(
            serverMessagesMap,
            notExistingIncomingServerMessage
        )

        // step 6-1: put back all messages that have server ids
        serverMessagesMap.putAll(serverMessages)

        // step 7: update message data by incoming messages
        updateWithIncomingMessagesWithoutDuplicateDateSeparators(
            serverMessagesMap,
            incomingMessagesWithoutDuplicateDateSeparators
        )

        // Incoming messages whose key was not already placed are appended at the end by the step 7
        // update.
        return serverMessagesMap.values.toList()
    }

    /**
     * Copies localId from stored messages onto the matching incoming objects, which are mutated in
     * place. The lookup assumes the message key equals id.toString().
     */
    private fun fillIncomingMessagesLocalIds(
        serverMessagesMap: LinkedHashMap<String, ServerMessage>,
        incomingServerMessages: List<ServerMessage>
    ) {
        val incomingMessageMap = LinkedHashMap<String, ServerMessage>()
        incomingServerMessages.forEach { serverMessage ->
            val key = serverMessage.getServerMessageKey()
            incomingMessageMap[key] = serverMessage
        }

        serverMessagesMap.values.forEach { serverMessage ->
            val incomingMessage = incomingMessageMap[serverMessage.id.toString()]
            // Copying localId keeps a stable local identity across the refresh.
            incomingMessage?.localId = serverMessage.localId
        }
    }

    /**
     * Compares by id only, across every stored message, including local ones with id -1. So an
     * incoming message with id -1 counts as existing whenever any local message is stored.
     */
    private fun getNotExistingIncomingSeverMessages(
        serverMessagesMap: Map<String, ServerMessage>,
        incomingMessagesWithoutDuplicateDateSeparators: List<ServerMessage>
    ): List<ServerMessage> = incomingMessagesWithoutDuplicateDateSeparators.filter { incomingServerMessage ->
            val isIncomingMessageExists = serverMessagesMap.any { (_, serverMessage) ->
                val isEquals = incomingServerMessage.id == serverMessage.id
                isEquals
            }

            !isIncomingMessageExists
        }

    private fun putNotExistingIncomingSeverMessagesToServerMessagesMap(
        serverMessagesMap: LinkedHashMap<String, ServerMessage>,
        notExistingIncomingSeverMessages: List<ServerMessage>
    ) {
        // Within the unseen set, messages with id -1 come before those with server ids. Each group
        // keeps its incoming order.
        val reorderedMessages = getReorderedMessages(notExistingIncomingSeverMessages)
        putListToMap(serverMessagesMap, reorderedMessages)
    }

    // messages without server id go first, then the rest
    private fun getReorderedMessages(notExistingIncomingSeverMessages: List<ServerMessage>): MutableList<ServerMessage> {
        val localMessages = notExistingIncomingSeverMessages.filter { serverMessage ->
            serverMessage.id == -1L
        }
        val remoteMessages = notExistingIncomingSeverMessages.filter { serverMessage ->
            serverMessage.id != -1L
        }
        val reorderedMessages = mutableListOf<ServerMessage>()
        reorderedMessages.addAll(localMessages)
        reorderedMessages.addAll(remoteMessages)
        return reorderedMessages
    }

    private fun putLocalIncomingServerMessageToServerMessagesMap(
        serverMessagesMap: LinkedHashMap<String, ServerMessage>,
        localIncomingServerMessages: List<ServerMessage>
    ) {
        putListToMap(serverMessagesMap, localIncomingServerMessages)
    }

    private fun updateWithIncomingMessagesWithoutDuplicateDateSeparators(
        serverMessagesMap: LinkedHashMap<String, ServerMessage>,
        incomingMessagesWithoutDuplicateDateSeparators: List<ServerMessage>
    ) {
        incomingMessagesWithoutDuplicateDateSeparators.forEach { incomingMessage ->
            val mapKey = incomingMessage.getServerMessageKey()

            // system messages without id are moved to the end of the map
            if (incomingMessage.isSystemMessage && incomingMessage.id == 0L) {
                // Removing before re-putting moves the entry to the end. A plain put would keep
                // the old position.
                serverMessagesMap.remove(mapKey)
            }

            // Incoming data always wins over stored data for the same key.
            serverMessagesMap[mapKey] = incomingMessage
        }
    }

    private fun putListToMap(
        serverMessagesMap: LinkedHashMap<String, ServerMessage>,
        serverMessagesFromDb: List<ServerMessage>
    ) {
        serverMessagesFromDb.forEach { serverMessage ->
            val messageKey = serverMessage.getServerMessageKey()
            // Putting a duplicate key keeps the first position and the last value.
            serverMessagesMap[messageKey] = serverMessage
        }
    }

}

/**
 * The flag is inverted: true means the key is not sent.
 */
private const val NOT_SEND_KEY = true

private const val SEND_KEY = false
