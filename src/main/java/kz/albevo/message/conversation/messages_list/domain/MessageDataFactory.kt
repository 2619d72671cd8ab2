/*
 * Turns a list of server messages into the items of a conversation screen, with an optional block
 * notice before them and a reply-speed item after them. createMessagesDataList walks the list once
 * and passes each message with its index to createMessageData. That method either parses a
 * separator's numeric text or builds a full message item. For an ordinary message, its neighbours
 * at index-1 and index+1 set its group position, using direction and creation times less than
 * three minutes apart. Localized texts come from the ResourceManager and message components from
 * MessageComponentDataFactory.
 */
package kz.albevo.message.conversation.messages_list.domain

import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.abs

import kz.albevo.message.R
import kz.albevo.message.common.data.AppUtils
import kz.albevo.message.common.domain.TimeUtils
import kz.albevo.message.conversation.messages_list.domain.model.ElementInGroupType
import kz.albevo.message.conversation.messages_list.domain.model.MessageData
import kz.albevo.message.conversation.messages_list.domain.model.MessageDirectionType
import kz.albevo.message.data.BlockState
import kz.albevo.message.domain.model.ConversationReplySpeed
import kz.albevo.message.domain.model.component.MessageComponentType
import kz.albevo.message.domain.model.message.MessageType
import kz.albevo.message.domain.model.message.ServerMessage
import kz.albevo.sdk.util.domain.global.application.ResourceManager

/**
 * Fallback for a date separator whose text does not parse as a Long.
 */
private const val DEFAULT_DATE_TIME_STAMP = 0L
private const val DEFAULT_NEW_MESSAGES_AMOUNT = 0
/**
 * The reply-speed item is added only when the list holds at most this many messages.
 */
private const val SINGLE_ITEM = 1

// Variables for getInGroupType()
private val SMALL_TIME_DIFFERENCE_MS = TimeUnit.MINUTES.toMillis(3)

/**
 * Its only state is the two collaborators passed in, so repeated calls on one instance do not
 * affect each other.
 */
class MessageDataFactory(
    private val messageComponentDataFactory: MessageComponentDataFactory,
    private val resourceManager: ResourceManager
) {

    // The output order is the block item (only when blockState is non-null), then one item per
    // server message in input order, then reply speed. For example, a block state, one message and
    // a non-empty reply speed give three items, while two messages never get a reply-speed item.
    fun createMessagesDataList(
        serverMessages: List<ServerMessage>,
        currentUserId: Long,
        blockState: BlockState?,
        replySpeed: ConversationReplySpeed?
    ): List<MessageData> {
        val messagesDataList = mutableListOf<MessageData>()

        // Блокировка чата
        blockState?.let { blockUserMessageBlock ->
            messagesDataList.add(getBlockUserMessageData(blockUserMessageBlock))
        }

        // Все пользовательские сообщения
        serverMessages.forEachIndexed { index, serverMessage ->
            val messageData = createMessageData(serverMessage, serverMessages, currentUserId, index)

            messagesDataList.add(messageData)
        }

        // Скорость реагирования
        val isReplySpeedWide = serverMessages.size > SINGLE_ITEM
        // A null replySpeed counts as empty here.
        val isReplySpeedNotEmpty = replySpeed != null && !replySpeed.isEmpty()

        if (!isReplySpeedWide && isReplySpeedNotEmpty) {
            // The null check in isReplySpeedNotEmpty ensures replySpeed is not null at this point.
            messagesDataList.add(MessageData.ReplySpeed(replySpeed!!))
        }

        return messagesDataList
    }

    // serverMessageIndex must be serverMessage's position in serverMessages, because the
    // neighbours used for grouping are looked up by it. A wrong index gives a wrong group
    // position.
    fun createMessageData(
        serverMessage: ServerMessage,
        serverMessages: List<ServerMessage>,
        currentUserId: Long,
        serverMessageIndex: Int
    ): MessageData {
        val messageType = serverMessage.type

        val messageData = when (messageType) {
            MessageType.SeparatorDate -> {
                // Separator text holds epoch milliseconds, and text that is not a number gives a
                // timestamp of 0.
                val timeStamp = serverMessage.text.toLongOrNull() ?: DEFAULT_DATE_TIME_STAMP
                val dateString = getSeparatorDateString(timeStamp)

                MessageData.SeparatorDate(dateString, timeStamp)
            }
            MessageType.SeparatorNewMessages -> {
                // Count text that is not a number gives an amount of 0.
                val amount = serverMessage.text.toIntOrNull() ?: DEFAULT_NEW_MESSAGES_AMOUNT

                MessageData.SeparatorNewMessages(amount)
            }
            else -> {
                // getOrNull returns null at both ends of the list, so the first message has no
                // previous neighbour and the last has no next one. Both cases count as "not near".
                val previousServerMessage = serverMessages.getOrNull(serverMessageIndex - 1)
                val nextServerMessage = serverMessages.getOrNull(serverMessageIndex + 1)
                val components = messageComponentDataFactory.createMessageComponentsDataList(serverMessage)

                val messageId = serverMessage.id
                val messageLocalId = serverMessage.localId
                val messageDirectionType = getMessageDirectionType(serverMessage)
                val inGroupType = getInGroupType(serverMessage, previousServerMessage, nextServerMessage)
                val timeStamp = serverMessage.createdAtDate
                val isRead = serverMessage.isRead()
                val isPending = serverMessage.isPending
                val isErrorState = serverMessage.isErrorState
                val hasImage = hasImage(serverMessage)
                val hasLocation = hasLocation(serverMessage)
                val isSystemMessage = serverMessage.isSystemMessage
                val isInteractive = serverMessage.isInteractive

                MessageData.Message(
                    messageId,
                    messageLocalId,
                    messageType,
                    messageDirectionType,
                    inGroupType,
                    currentUserId,
                    timeStamp,
                    isRead,
                    isPending,
                    isErrorState,
                    hasImage,
                    hasLocation,
                    isSystemMessage,
                    components,
                    isInteractive
                )
            }
        }

        // The style is set after construction on every variant, separators included.
        messageData.messageStyle = serverMessage.messageStyle

        return messageData
    }

    // Statuses 1, 2 and 3 each select a pair of localized strings. Any other status gives null
    // texts, while isBlocked is still passed through unchanged.
    fun getBlockUserMessageData(blockState: BlockState): MessageData.BlockUser {

        val blockText: String?
        val blockInfoText: String?
        when (blockState.status.toShort()) {
            1.toShort() -> {
                blockText =
                    resourceManager.getString(R.string.layout_message_block_status_other_blocked)
                blockInfoText =
                    resourceManager.getString(R.string.layout_message_block_status_other_blocked_info_text)
            }
            2.toShort() -> {
                blockText =
                    resourceManager.getString(R.string.layout_message_block_status_user_blocked)
                blockInfoText =
                    resourceManager.getString(R.string.layout_message_block_status_user_blocked_info)
            }
            3.toShort() -> {
                blockText =
                    resourceManager.getString(R.string.layout_message_block_status_messages_blocked_global)
                blockInfoText =
                    resourceManager.getString(R.string.layout_message_block_status_user_blocked_global)
            }
            else -> {
                blockText = null
                blockInfoText = null
            }
        }

        return MessageData.BlockUser(blockState.isBlocked, blockText, blockInfoText)
    }

    // Incoming is checked first and is also the fallback. A non-interactive system message that is
    // not isOther, or any type outside the five content types, ends up Incoming.
    private fun getMessageDirectionType(serverMessage: ServerMessage): MessageDirectionType {
        val isIncoming = isIncomingMessage(serverMessage)
        val isOutgoing = isOutgoingMessage(serverMessage)

        return when {
            isIncoming -> MessageDirectionType.Incoming
            isOutgoing -> MessageDirectionType.Outgoing
            else -> MessageDirectionType.Incoming
        }
    }

    // A message starts a group (First) unless the previous one is near it. Otherwise it is Last
    // unless the next one is also near, else Middle. With neither neighbour near it is Single.
    private fun getInGroupType(
        currentServerMessage: ServerMessage,
        previousServerMessage: ServerMessage?,
        nextServerMessage: ServerMessage?
    ): ElementInGroupType {
        // Example: three outgoing messages one minute apart become First, Middle and Last. A
        // fourth message four minutes after the third is Single, and the third stays Last.
        val isOtherNearestPrevious = isMessageNearCurrent(currentServerMessage, previousServerMessage)
        val isOtherNearestNext = isMessageNearCurrent(currentServerMessage, nextServerMessage)

        return when {
            !isOtherNearestPrevious && !isOtherNearestNext -> ElementInGroupType.Single
            !isOtherNearestPrevious -> ElementInGroupType.First
            !isOtherNearestNext -> ElementInGroupType.Last
            else -> ElementInGroupType.Middle
        }
    }

    private fun isMessageNearCurrent(currentItem: ServerMessage, otherItem: ServerMessage?): Boolean {
        return isMessageDirectionSame(currentItem, otherItem) && isTimeDifferenceSmall(currentItem, otherItem)
    }

    // A null neighbour never matches. Separators and other non-content types match nothing unless
    // they are interactive, so they break a group. Interactive messages count as outgoing and can
    // group with the user's own messages.
    private fun isMessageDirectionSame(currentItem: ServerMessage, otherItem: ServerMessage?): Boolean {
        return isIncomingMessage(currentItem) && isIncomingMessage(otherItem)
            || isOutgoingMessage(currentItem) && isOutgoingMessage(otherItem)
    }

    private fun isTimeDifferenceSmall(currentItem: ServerMessage, otherItem: ServerMessage?): Boolean {
        if (otherItem == null) return false

        val currentDate = currentItem.createdAtDate
        val otherDate = otherItem.createdAtDate

        return if (currentDate != null && otherDate != null) {
            // The comparison is strict: 179,000 ms apart is near, but exactly 180,000 ms is not.
            // abs makes the order of the two messages irrelevant.
            abs(currentDate.time - otherDate.time) < SMALL_TIME_DIFFERENCE_MS
        } else {
            false
        }
    }

    // Only the five content types can be incoming, and only when isOther is true. An interactive
    // message is never incoming.
    private fun isIncomingMessage(message: ServerMessage?): Boolean {
        if (message == null) return false
        if (message.isInteractive) return false

        return when (message.type) {
            MessageType.Message,
            MessageType.Location,
            MessageType.Audio,
            MessageType.Document,
            MessageType.Image -> {
                message.isOther
            }
            else -> false
        }
    }

    private fun isOutgoingMessage(message: ServerMessage?): Boolean {
        if (message == null) return false
        // Interactive messages count as outgoing whatever their type or isOther flag, because this
        // check comes before the system and other checks.
        if (message.isInteractive) return true
        // System messages and messages from the other side are never outgoing.
        if (message.isSystemMessage || message.isOther) return false

        return when (message.type) {
            MessageType.Message,
            MessageType.Location,
            MessageType.Audio,
            MessageType.Document,
            MessageType.Image -> {
                true
            }
            else -> false
        }
    }

    private fun hasImage(serverMessage: ServerMessage): Boolean {
        // A null component list counts as having no image.
        return serverMessage.messageComponents?.any {
            it.kind == MessageComponentType.Image
        } ?: false
    }

    private fun hasLocation(serverMessage: ServerMessage): Boolean {
        return serverMessage.messageComponents?.any {
            it.kind == MessageComponentType.Location
        } ?: false
    }

    private fun getSeparatorDateString(messageDateTimeStamp: Long): String {
        val resource = when {
            // Yesterday is checked before today. The fallback formats the day without a leading
            // zero, a two-digit month and a two-digit year, using the device's default locale.
            TimeUtils.isYesterday(messageDateTimeStamp) -> {
                resourceManager.getString(R.string.layout_item_message_date_yesterday)
            }
            TimeUtils.isToday(messageDateTimeStamp) -> {
                resourceManager.getString(R.string.layout_item_message_date_today)
            }
            else -> {
                AppUtils.formatDate(
                    Date(messageDateTimeStamp),
                    "d.MM.yy",
                    Locale.getDefault()
                )
            }
        }

        return resource
    }
}
