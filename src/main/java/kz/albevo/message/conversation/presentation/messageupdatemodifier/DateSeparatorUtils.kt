package kz.albevo.message.conversation.presentation.messageupdatemodifier

import java.text.ParseException

import kz.albevo.message.common.domain.TimeUtils
import kz.albevo.message.conversation.presentation.common.getServerMessageKey
import kz.albevo.message.domain.model.message.MessageType
import kz.albevo.message.domain.model.message.ServerMessage
import kz.albevo.sdk.util.Logger

/**
 * Keeps an incoming date separator out when it falls on the same day as the first message already
 * in the map. Returns the same list instance when nothing is filtered for an empty map or a parse
 * error, and a new list otherwise.
 */
fun removeDuplicateDateSeparatorsFromIncomingMessages(
    serverMessagesMap: LinkedHashMap<String, ServerMessage>,
    incomingMessages: MutableList<ServerMessage>
): MutableList<ServerMessage> {

    // map is empty, no need to check for duplicates
    if (serverMessagesMap.isEmpty()) {
        // The caller gets back the very list it passed in, not a copy.
        return incomingMessages
    }

    // get the first message from the map
    val mostFirstServerMessage = serverMessagesMap.values.firstOrNull()

    val incomingMessagesWithoutDuplicateDateSeparators: MutableList<ServerMessage>

    // filter incoming messages by date
    try {
        // Only the first map value is compared. A separator matching some later day in the map is
        // kept.
        incomingMessagesWithoutDuplicateDateSeparators = incomingMessages.filter { incomingMessage ->
            !isDuplicateDateSeparator(
                incomingMessage,
                mostFirstServerMessage
            )
        }.toMutableList()
    } catch (e: ParseException) {
        Logger.e(
            TAG,
            "PostMessages has date format error",
            IllegalArgumentException("PostMessages has date format error", e)
        )
        // On a parse error nothing is filtered, so duplicates may show rather than messages going
        // missing.
        return incomingMessages
    }

    // return incoming messages without duplicate date separators
    return incomingMessagesWithoutDuplicateDateSeparators
}

/**
 * Removing all duplicate Date separators from income messages list
 */
fun removeAllDuplicateDateSeparatorsFromIncomingMessages(
    serverMessagesMap: Map<String, ServerMessage>,
    incomingMessages: MutableList<ServerMessage>
): MutableList<ServerMessage> {

    // Unlike the function above, every map value is checked, so the cost is incoming size times
    // map size.
    if (serverMessagesMap.isEmpty()) return incomingMessages

    val newIncomingMessages = mutableListOf<ServerMessage>()

    // filtering
    incomingMessages.forEach { incomingMessage ->
        val isDuplicate = serverMessagesMap.values.any { message ->
            isDuplicateDateSeparator(incomingMessage, message)
        }
        if (!isDuplicate) {
            newIncomingMessages.add(incomingMessage)
        }
    }

    return newIncomingMessages
}

/**
 * Removes at most one existing separator, the last one in map order that shares a day with the
 * first incoming message. This mutates the map in place.
 */
fun removeDuplicateDateSeparatorsFromExistingMessages(
    serverMessagesMap: LinkedHashMap<String, ServerMessage>,
    incomingMessages: MutableList<ServerMessage>
) {
    // map is empty, no need to check for duplicates
    if (serverMessagesMap.isEmpty()) {
        return
    }

    // get the first message from the incoming list
    val mostFirstServerMessage = incomingMessages.firstOrNull()

    // get the last existing date separator in current messages list that need to be removed
    val messageToRemove = serverMessagesMap.values.findLast { existingMessage ->
        isDuplicateDateSeparator(existingMessage, mostFirstServerMessage)
    }

    // if there are any duplicate, remove the existing message
    if (messageToRemove != null) {
        // Removal uses the key derived from the message. If the map stores it under a different
        // key, nothing is removed.
        serverMessagesMap.remove(messageToRemove.getServerMessageKey())
    }
}

/**
 * Compares calendar days only, and only when messageToCheck is a separator. A missing date on
 * either side becomes NO_TIME, so the result then rests on how TimeUtils.isSameDay treats -1. Both
 * sides missing compare as the same day.
 */
private fun isDuplicateDateSeparator(
    messageToCheck: ServerMessage,
    referenceMessage: ServerMessage?
): Boolean {
    // check if incoming message is date separator
    if (messageToCheck.type != MessageType.SeparatorDate) {
        return false
    }

    // A parse error counts as not duplicate, so the message is kept.
    return try {
        val dateTimeMillisFromPostJson = referenceMessage?.createdAtDate?.time ?: NO_TIME
        val dateTimeMillisFromMostRecentMessage = messageToCheck.createdAtDate?.time ?: NO_TIME

        // check if the date separator is in the same day, if yes then there is a duplicate
        TimeUtils.isSameDay(
            dateTimeMillisFromPostJson,
            dateTimeMillisFromMostRecentMessage
        )
    } catch (e: ParseException) {
        Logger.e(
            TAG,
            "PostMessages has date format error",
            IllegalArgumentException("PostMessages has date format error", e)
        )
        false
    }
}

private const val TAG = "DateSeparatorUtils"
private const val NO_TIME = -1L
