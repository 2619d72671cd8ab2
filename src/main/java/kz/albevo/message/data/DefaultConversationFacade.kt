package kz.albevo.message.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

import kz.albevo.message.common.domain.ShortcutBadgeCallback
import kz.albevo.message.domain.ConversationFacade
import kz.albevo.message.domain.ConversationRepository
import kz.albevo.message.domain.MessageAuthorizationListenerSubscriber
import kz.albevo.sdk.util.Settings
import kz.albevo.sdk.util.model.Response
import kz.albevo.websocket.data.model.MainChannelMessage
import kz.albevo.websocket.domain.MainChannelMessageHandler
import kz.albevo.websocket.domain.MessagingController

import kotlin.coroutines.CoroutineContext

/**
 * Key of the "conversations merged" flag kept by the merge data source; cleared on sign-out so the
 * next account merges its anonymous conversations again.
 */
private const val IS_MESSAGE_MERGE_SHOWN_KEY = "MERGE_SHOWN"

/**
 * Default implementation of [ConversationFacade]: connects the messaging client on sign-in, drops
 * it and the cached messages on sign-out, and keeps the unread count from the server and from the
 * main channel.
 */
internal class DefaultConversationFacade(
    private val conversationRepository: ConversationRepository,
    private val shortcutBadgeCallback: ShortcutBadgeCallback,
    private val editor: Settings.Editor,
    private val messagesCacheProvider: MessagesCacheProvider,
    private val conversationsCacheProvider: MessagesCacheProvider,
    messageAuthorizationListenerSubscriber: MessageAuthorizationListenerSubscriber,
    private val messagingController: MessagingController,
    ioContext: CoroutineContext = Dispatchers.IO,
) : ConversationFacade, MainChannelMessageHandler {

    private val scope = CoroutineScope(SupervisorJob() + ioContext)

    /** Starts at zero until the first refresh or main channel message. */
    private val newMessagesCount = MutableStateFlow(0)

    init {
        messageAuthorizationListenerSubscriber.setListener(this)
        messagingController.addMainChannelMessageHandler(this)
    }

    override fun onSignIn() {
        messagingController.initializeClient()
        refreshNewMessagesCount()
    }

    override fun onSignOut() {
        messagingController.clearClient()
        messagesCacheProvider.clearCache()
        conversationsCacheProvider.clearCache()
        editor.putBoolean(IS_MESSAGE_MERGE_SHOWN_KEY, false)
        updateCount(0)
    }

    override fun getNewMessagesCount(): Flow<Int> = newMessagesCount

    /**
     * Asks the server for the unread count; a failed request keeps the last known value.
     */
    override fun refreshNewMessagesCount() {
        scope.launch {
            val response = conversationRepository.getUnreadCount()
            if (response is Response.Success) updateCount(response.result)
        }
    }

    override fun onMainChannelMessageReceive(message: MainChannelMessage) {
        updateCount(message.nb)
    }

    private fun updateCount(count: Int) {
        newMessagesCount.value = count
        shortcutBadgeCallback.onConversationUnreadCountUpdate(count)
    }
}
