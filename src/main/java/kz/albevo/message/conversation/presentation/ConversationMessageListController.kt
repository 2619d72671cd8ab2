/*
 * Holds one conversation's message state: an ordered, string-keyed map of ServerMessage taken from
 * the cache repository for the initial conversation id, and a retained list of MessageData rows
 * built from it. The send methods each build a local message and a date separator with
 * LocalMessageFactory and insert both through LocalInsertMessageModifier. Socket, load-more,
 * error, resend, removal and local-confirmation updates go through the matching modifier or edit
 * the map directly. Row building hands the map's values, or a given list, to MessageDataFactory.
 * totalMessagesAmount, set when the initial list arrives, drives the paging checks.
 */
package kz.albevo.message.conversation.presentation

import kz.albevo.location.domain.model.GeoPoint
import kz.albevo.message.common.domain.MessageConfigProvider
import kz.albevo.message.conversation.attach.advert.domain.model.OwnAdvertData
import kz.albevo.message.conversation.audiorecord.domain.model.AudioFile
import kz.albevo.message.conversation.domain.ServerMessagesCacheRepository
import kz.albevo.message.conversation.messages_list.domain.MessageDataFactory
import kz.albevo.message.conversation.messages_list.domain.model.MessageData
import kz.albevo.message.conversation.presentation.common.getServerMessageKey
import kz.albevo.message.conversation.presentation.messageupdatemodifier.LoadMoreMessageModifier
import kz.albevo.message.conversation.presentation.messageupdatemodifier.LocalInsertMessageModifier
import kz.albevo.message.conversation.presentation.messageupdatemodifier.LocalUpdateMessageModifier
import kz.albevo.message.conversation.presentation.messageupdatemodifier.MessageErrorStateModifier
import kz.albevo.message.conversation.presentation.messageupdatemodifier.SocketUpdateMessageModifier
import kz.albevo.message.conversation.presentation.messageupdatemodifier.UpdateAllMessageModifier
import kz.albevo.message.data.BlockState
import kz.albevo.message.domain.LocalMessageFactory
import kz.albevo.message.domain.LocalMessagesRepository
import kz.albevo.message.domain.model.ConversationReplySpeed
import kz.albevo.message.domain.model.MessageReceiver
import kz.albevo.message.domain.model.message.OutgoingDocumentMessage
import kz.albevo.message.domain.model.message.OutgoingLocationMessage
import kz.albevo.message.domain.model.message.OutgoingTextMessage
import kz.albevo.message.domain.model.message.ServerMessage

/**
 * Every public method reads or changes the same serverMessagesMap, so a change made by one call is
 * seen by all later calls on this instance.
 */
internal class ConversationMessageListController(
    initialConversationId: String,
    private val serverMessagesCacheRepository: ServerMessagesCacheRepository,
    private val localMessageFactory: LocalMessageFactory,
    private val localMessagesRepository: LocalMessagesRepository,
    private val messageDataFactory: MessageDataFactory,
    private val messageConfigProvider: MessageConfigProvider
) {

    /**
     * Each modifier is given serverMessagesMap together with the incoming messages, and the list
     * it returns is passed straight back to callers.
     */
    private val localInsertMessageModifier = LocalInsertMessageModifier()
    private val localUpdateMessageModifier = LocalUpdateMessageModifier()
    private val updateAllMessageModifier = UpdateAllMessageModifier()
    private val socketUpdateMessageModifier = SocketUpdateMessageModifier()
    private val loadMoreMessageModifier = LoadMoreMessageModifier()
    private val messageErrorStateModifier = MessageErrorStateModifier()

    /**
     * The LinkedHashMap keeps insertion order, which getTopMessageId relies on through findLast.
     * Resend and local-confirmation lookups use localId directly as the key, while item updates
     * use getServerMessageKey, so both must point to the same entry for those paths to find a
     * message.
     */
    private val serverMessagesMap: LinkedHashMap<String, ServerMessage> =
        serverMessagesCacheRepository.getServerMessagesMap(initialConversationId)
    /**
     * Only updateMessageList and updateMessageListReadDate rebuild this list, and only
     * addBlockMessageIfNeed edits it. Those methods return this same mutable instance, so a list a
     * caller holds is cleared and refilled by the next rebuild. updateMessageListItem and
     * addMessageToList leave it unchanged.
     */
    private val messagesDataList: MutableList<MessageData> = mutableListOf()

    /**
     * Zero means no more loading is needed. It is set only by getInitialServerMessageList for
     * responses that are not bot-only, and by setNoNeedToLoadMoreMessages.
     */
    private var totalMessagesAmount: Long = 0L

    fun getSendMessageUpdate(
        message: String,
        attachingAdvert: OwnAdvertData?,
        messageReceiver: MessageReceiver
    ): UpdateData? {
        // With an advert the text becomes the advert link, a newline, and then the message. An
        // empty message with an advert still yields a non-empty text made of the link and a
        // newline.
        val formattedMessage = getFormattedMessage(message, attachingAdvert)

        // Only an empty message with no advert reaches this point. Whitespace-only text is not
        // empty and is still sent. Returning null means nothing is inserted into the map.
        if (formattedMessage.isEmpty()) {
            return null
        }

        val textServerMessage = this.localMessageFactory.createTextServerMessage(formattedMessage)
        // The separator is tied to the new message's localId and time. A null createdAt becomes an
        // empty string through orEmpty, and a null createdAtDate passes null.
        val dateSeparatorMessage = this.localMessageFactory.createSeparatorDateServerMessage(
            textServerMessage.localId,
            textServerMessage.createdAt.orEmpty(),
            textServerMessage.createdAtDate?.time
        )

        val outgoingTextMessage = OutgoingTextMessage(
            messageReceiver.messageDestination,
            messageReceiver.id.toString(),
            textServerMessage.localId,
            formattedMessage
        )

        // The message and its separator go into the map in one modifier call, and the returned
        // list is the one UpdateData carries.
        val serverMessages = this.localInsertMessageModifier.execute(
            serverMessagesMap,
            mutableListOf(textServerMessage, dateSeparatorMessage)
        )

        return UpdateData(outgoingTextMessage, serverMessages, textServerMessage)
    }

    fun getSendFileUpdate(
        mimeType: String,
        path: String,
        fileName: String,
        messageReceiver: MessageReceiver
    ): UpdateData {
        // There is no empty check here, and the single path is wrapped in a one-element list for
        // the outgoing document message.
        val serverMessage = this.localMessageFactory.createFileServerMessage(fileName, mimeType)

        val outgoingTextMessage = OutgoingDocumentMessage(
            messageReceiver.id.toString(),
            serverMessage.localId,
            messageReceiver.messageDestination,
            listOf(path),
            fileName
        )

        val dateSeparatorMessage = this.localMessageFactory.createSeparatorDateServerMessage(
            serverMessage.localId,
            serverMessage.createdAt.orEmpty(),
            serverMessage.createdAtDate?.time
        )

        val serverMessages = this.localInsertMessageModifier.execute(
            serverMessagesMap,
            mutableListOf(serverMessage, dateSeparatorMessage)
        )

        return UpdateData(outgoingTextMessage, serverMessages, serverMessage)
    }

    /**
     * Unlike the other send methods, this builds no outgoing request object; only the updated list
     * is returned.
     */
    fun getSendAudioUpdate(audioFile: AudioFile): AudioUpdateData {
        val serverMessage = this.localMessageFactory.createAudioServerMessageWithCustomArguments(
            audioFile.audioFileName,
            audioFile.audioLengthInSeconds,
            audioFile.absolutePath,
            audioFile.audioFileCreatedAt
        )

        val dateSeparatorMessage = this.localMessageFactory.createSeparatorDateServerMessage(
            serverMessage.localId,
            serverMessage.createdAt.orEmpty(),
            serverMessage.createdAtDate?.time
        )

        val serverMessages = this.localInsertMessageModifier.execute(
            serverMessagesMap,
            mutableListOf(serverMessage, dateSeparatorMessage)
        )

        return AudioUpdateData(serverMessages)
    }

    fun getSendLocationUpdate(
        geoPoint: GeoPoint,
        messageReceiver: MessageReceiver
    ): UpdateData {
        // Latitude, longitude and zoom are turned into strings the same way for the local message
        // and for the outgoing message, so both carry identical values.
        val serverMessage = this.localMessageFactory.createLocationServerMessage(
            geoPoint.latitude.toString(),
            geoPoint.longitude.toString(),
            geoPoint.zoom.toString()
        )

        val outgoingLocationMessage = OutgoingLocationMessage(
            messageReceiver,
            serverMessage.localId,
            geoPoint.latitude.toString(),
            geoPoint.longitude.toString(),
            geoPoint.zoom.toString()

        )

        val dateSeparatorMessage = this.localMessageFactory.createSeparatorDateServerMessage(
            serverMessage.localId,
            serverMessage.createdAt.orEmpty(),
            serverMessage.createdAtDate?.time
        )

        val serverMessages = this.localInsertMessageModifier.execute(
            serverMessagesMap,
            mutableListOf(serverMessage, dateSeparatorMessage)
        )

        return UpdateData(outgoingLocationMessage, serverMessages, serverMessage)
    }

    /**
     * Linear scan over the map values. If several entries share an id, the earliest-inserted one
     * is returned.
     */
    fun getServerMessage(id: Long): ServerMessage? {
        return serverMessagesMap.values.firstOrNull {
            it.id == id
        }
    }

    fun clearServerMessagesCache(conversationId: String) {
        this.serverMessagesCacheRepository.clear(conversationId)
    }

    /**
     * Rows are built from the given list, not from the map, and the map itself is not changed.
     */
    fun updateMessageList(
        updatedServerMessages: List<ServerMessage>,
        conversationReplySpeed: ConversationReplySpeed,
        localUserId: Long,
        blockState: BlockState?
    ): List<MessageData> {
        messagesDataList.clear()

        val newMessages = createMessagesDataList(
            updatedServerMessages,
            conversationReplySpeed,
            localUserId,
            blockState
        )

        messagesDataList.addAll(newMessages)

        return messagesDataList
    }

    /**
     * Any trailing BlockUser item is removed first, as is one at index 0, so the call can be
     * repeated without stacking items. The new item goes to index 0, not the end. An empty list
     * returns an empty list with nothing added, and so does shouldShowUserBlock being false.
     */
    fun addBlockMessageIfNeed(shouldShowUserBlock: Boolean, blockState: BlockState): List<MessageData> {
        val lastMessageData = messagesDataList.lastOrNull()
            ?: return emptyList()

        // If the list holds a single BlockUser item, it is removed here, firstOrNull then returns
        // null, and nothing more is removed.
        if (lastMessageData is MessageData.BlockUser) {
            messagesDataList.remove(lastMessageData)
        }

        val firstMessageData = messagesDataList.firstOrNull()
        if (firstMessageData is MessageData.BlockUser) {
            messagesDataList.remove(firstMessageData)
        }

        // The removals above stay in messagesDataList even when this returns an empty list.
        if (!shouldShowUserBlock) return emptyList()

        messagesDataList.add(
            0,
            messageDataFactory.getBlockUserMessageData(blockState)
        )

        return messagesDataList
    }

    fun updateMessageListReadDate(
        readAt: String,
        conversationReplySpeed: ConversationReplySpeed?,
        localUserId: Long,
        blockState: BlockState?
    ): List<MessageData> {
        // Map.filter copies only the map, not its entries, so setting readAt below changes the
        // very objects stored in serverMessagesMap. Every unread message, whether own or from the
        // other side, gets the same readAt.
        val unreadMessage = serverMessagesMap.filter {
            it.value.readAt == null
        }
        for ((_, message) in unreadMessage) {
            message.readAt = readAt
        }

        messagesDataList.clear()

        messagesDataList.addAll(
            createMessagesDataList(
                conversationReplySpeed = conversationReplySpeed,
                localUserId = localUserId,
                blockState = blockState
            )
        )

        return messagesDataList
    }

    fun updateMessageListItem(
        updatedMessage: ServerMessage,
        conversationReplySpeed: ConversationReplySpeed?,
        localUserId: Long,
        blockState: BlockState?
    ): List<MessageData> {
        // The message is keyed by getServerMessageKey here, the same as in addMessageToList.
        this.serverMessagesMap[updatedMessage.getServerMessageKey()] = updatedMessage

        // This result is not stored in messagesDataList.
        return createMessagesDataList(
            conversationReplySpeed = conversationReplySpeed,
            localUserId = localUserId,
            blockState = blockState
        )
    }

    fun addMessageToList(
        serverMessage: ServerMessage,
        conversationReplySpeed: ConversationReplySpeed?,
        localUserId: Long,
        blockState: BlockState?
    ): AddMessageUpdateData {
        // Putting an existing key replaces the value but keeps its place in the LinkedHashMap
        // order. A new key is appended at the end.
        this.serverMessagesMap[serverMessage.getServerMessageKey()] = serverMessage

        val messages = createMessagesDataList(
            conversationReplySpeed = conversationReplySpeed,
            localUserId = localUserId,
            blockState = blockState
        )

        // This is checked over the whole map after the insert, so a single non-system message
        // anywhere makes it true.
        val hasNonSystemMessages = this.serverMessagesMap.values.any {
            !it.isSystemMessage
        }

        return AddMessageUpdateData(messages, hasNonSystemMessages)
    }

    fun getInitialServerMessageList(
        hasOnlyBotMessages: Boolean,
        responseMessages: List<ServerMessage>,
        conversationId: Long,
        totalMessagesAmount: Long
    ): InitialServerMessageListData {
        // Bot-only responses leave the stored total untouched and skip local messages entirely.
        if (!hasOnlyBotMessages) {
            this.totalMessagesAmount = totalMessagesAmount
        }

        val newMessages = if (hasOnlyBotMessages) {
            responseMessages
        } else {
            // Stored local messages for the conversation are placed ahead of the response
            // messages.
            getLocalMessages(conversationId) + responseMessages
        }

        val serverMessages = this.updateAllMessageModifier.execute(serverMessagesMap, newMessages.toMutableList())
        // This takes the first element of newMessages, which is a local message whenever any
        // exist. Empty input gives null, and isOther is then null as well.
        val lastMessage = newMessages.firstOrNull()
        val canBlock = canBlock(newMessages)

        return InitialServerMessageListData(serverMessages, canBlock, lastMessage?.isOther)
    }

    fun getUpdatedServerMessageList(): List<ServerMessage> {
        // An empty incoming list makes the modifier work on the map contents alone.
        return this.updateAllMessageModifier.execute(serverMessagesMap, mutableListOf())
    }

    fun getUpdatedBySocketServerMessageList(incomingServerMessages: List<ServerMessage> = listOf()): List<ServerMessage> {
        return this.socketUpdateMessageModifier.execute(serverMessagesMap, incomingServerMessages.toMutableList())
    }

    fun getUpdatedByLoadMoreServerMessageList(incomingServerMessages: List<ServerMessage> = listOf()): List<ServerMessage> {
        return this.loadMoreMessageModifier.execute(serverMessagesMap, incomingServerMessages.toMutableList())
    }

    fun getUpdatedByRemoveServerMessageList(idToRemove: String): List<ServerMessage> {
        // idToRemove is used directly as the map key. An unknown key leaves the map unchanged, and
        // the returned list is a snapshot copy.
        this.serverMessagesMap.remove(idToRemove)

        return this.serverMessagesMap.values.toList()
    }

    fun getUpdatedByResendServerMessageList(localId: String, hasError: Boolean): List<ServerMessage> {
        val serverMessage = this.serverMessagesMap[localId]
            ?: return this.serverMessagesMap.values.toList()

        // The copy replaces the entry under the same key, so its position is kept. A missing
        // localId returns the current snapshot unchanged.
        this.serverMessagesMap[localId] = serverMessage.copy(isErrorState = hasError)

        return this.serverMessagesMap.values.toList()
    }

    fun getUpdatedByErrorServerMessageList(idWithError: String): List<ServerMessage> {
        return this.messageErrorStateModifier.execute(serverMessagesMap, idWithError)
    }

    fun getUpdatedByLocalServerMessageList(messageId: Long, localId: String): List<ServerMessage> {
        // A missing localId returns an empty list, not the current messages as the resend path
        // does.
        val serverMessage = serverMessagesMap[localId]
            ?: return emptyList()

        // Every component's model gets isLoading set to false. Null components stay null.
        val updatedMessageComponents = serverMessage.messageComponents?.map { messageComponent ->
            messageComponent.copy(
                model = messageComponent.model.copy(
                    isLoading = false
                )
            )
        }

        // The server-assigned id replaces the local one and the pending flag is cleared, while
        // localId and every other field are kept.
        val localServerMessage = serverMessage.copy(
            id = messageId,
            isPending = false,
            messageComponents = updatedMessageComponents
        )

        return localUpdateMessageModifier.execute(serverMessagesMap, mutableListOf(localServerMessage))
    }

    /**
     * Entries with id 0 are skipped, and distinctBy keeps only the first entry for each id. For
     * example, two unread entries both with id 5 produce one item.
     */
    fun getUnreadServerMessages(): List<ServerMessage> {
        return this.serverMessagesMap.values.filter {
            it.readAt == null
                && it.id != 0L
        }.distinctBy {
            it.id
        }
    }

    fun isEmpty(): Boolean {
        return this.serverMessagesMap.isEmpty()
    }


    fun getTopMessageId(): Long? {
        // The search takes the last entry in insertion order whose id is not -1.
        var serverMessage = this.serverMessagesMap.values.findLast {
            it.id != -1L
        }

        // A system message is taken out so the search can find the entry before it, and then put
        // back so the map still holds it. Only one system message is skipped: if the next
        // candidate is also a system message, its id is returned.
        if (serverMessage?.isSystemMessage == true) {
            this.serverMessagesMap.remove(serverMessage.getServerMessageKey())

            val newServerMessage = this.serverMessagesMap.values.findLast {
                it.id != -1L
            }

            this.serverMessagesMap[serverMessage.getServerMessageKey()] = serverMessage
            serverMessage = newServerMessage
        }

        return serverMessage?.id
    }

    fun isAllMessagesLoad(): Boolean {
        val uniqueIds = serverMessagesMap.values.distinctBy {
            it.id
        }

        // The total is compared with the count of distinct ids, not with the map size. With a
        // total of 30 and 30 distinct ids this returns true. A total of 0 always gives true.
        return this.totalMessagesAmount <= uniqueIds.size
    }

    fun isNoNeedToLoadMessages(): Boolean {
        return this.totalMessagesAmount == 0L
    }

    fun setNoNeedToLoadMoreMessages() {
        this.totalMessagesAmount = 0L
    }

    private fun getLocalMessages(conversationId: Long): List<ServerMessage> {
        // Each stored request becomes a ServerMessage built by the factory from its message type
        // and the request data.
        return this.localMessagesRepository.getMessagesForConversation(conversationId).map { messageRequestData ->
            localMessageFactory.createServerMessageWithCustomArguments(
                messageRequestData.message.type,
                messageRequestData
            )
        }
    }

    private fun createMessagesDataList(
        serverMessages: List<ServerMessage> = serverMessagesMap.values.toList(),
        conversationReplySpeed: ConversationReplySpeed?,
        localUserId: Long,
        blockState: BlockState?
    ): List<MessageData> {
        return this.messageDataFactory.createMessagesDataList(
            serverMessages,
            localUserId,
            blockState,
            conversationReplySpeed
        )
    }

    private fun getFormattedMessage(message: String, attachingAdvert: OwnAdvertData?): String {
        return buildString {
            if (attachingAdvert != null) {
                append(getAdvertLink(attachingAdvert.advertId.toLong()))
                append('\n')
            }

            append(message)
        }
    }

    private fun getAdvertLink(advertId: Long): String {
        return messageConfigProvider.getAdvertWebsiteUrl(advertId)
    }

    /**
     * Returns true only when at least one message is neither a system message nor a separator, and
     * all such messages are from the other side. For example, [separator, other, other] gives
     * true, [system] gives false, and any own message gives false.
     */
    private fun canBlock(messages: List<ServerMessage>): Boolean {
        var hasOtherNoTorvilioUserMessage = false

        for (message in messages) {
            if (message.isSystemMessage || message.isSeparator()) {
                continue
            }

            if (!message.isOther) {
                return false
            }

            hasOtherNoTorvilioUserMessage = true
        }

        return hasOtherNoTorvilioUserMessage
    }
}
