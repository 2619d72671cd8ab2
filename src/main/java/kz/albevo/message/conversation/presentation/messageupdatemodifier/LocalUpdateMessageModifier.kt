package kz.albevo.message.conversation.presentation.messageupdatemodifier

import kz.albevo.message.conversation.presentation.common.getServerMessageKey
import kz.albevo.message.domain.model.message.ServerMessage

/**
 * Replaces existing entries only. Messages with unknown keys are dropped silently and order never
 * changes.
 */
class LocalUpdateMessageModifier {

    /**
     * Update messages list by any local changes
     *
     * Only messages that already exist in the map are replaced
     */
    fun execute(
        serverMessagesMap: LinkedHashMap<String, ServerMessage>,
        newMessages: MutableList<ServerMessage>
    ): List<ServerMessage> {
        // replace messages with new version
        newMessages.forEach { serverMessage ->
            val serverMessageKey = serverMessage.getServerMessageKey()
            val isServerMessageExists = serverMessagesMap.containsKey(serverMessageKey)

            // Without this check, updates for messages not yet shown would be appended to the end.
            if (isServerMessageExists) {
                serverMessagesMap[serverMessageKey] = serverMessage
            }
        }

        // return server message
        return serverMessagesMap.values.toList()
    }

}
