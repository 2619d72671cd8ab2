/*
 * Routes real-time subscription events to the app's handlers. onMessage parses each payload, using
 * the current user's id, into a WebSocketAction. onActionReceived then dispatches that action by
 * name to whichever handler is set at that moment. Join and leave presence events are stored in
 * the online-status data source on ioContext, and subscribe confirmations go to the connection
 * handler. The handler properties are nullable and can be replaced at any time, so an event that
 * arrives while its handler is null is dropped.
 */
package kz.albevo.websocket.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kz.albevo.message.data.OnlineStatusesDataSource
import kz.albevo.message.data.api.MessageJsonParser
import kz.albevo.message.domain.model.response.MessagesResponse
import kz.albevo.messaging.domain.Configuration
import kz.albevo.messaging.domain.SubscriptionCallback
import kz.albevo.messaging.domain.model.Message
import kz.albevo.messaging.domain.model.OnlineStatus
import kz.albevo.websocket.data.model.MainChannelMessage
import kz.albevo.websocket.data.model.WebSocketAction
import kz.albevo.websocket.domain.ConversationMessageHandler
import kz.albevo.websocket.domain.ConversationMessagesController
import kz.albevo.websocket.domain.ConversationPermissionHandler
import kz.albevo.websocket.domain.DalbebexMessageCallback
import kz.albevo.websocket.domain.MainChannelMessageHandler
import kz.albevo.websocket.domain.WebSocketConnectionHandler
import kz.albevo.websocket.domain.model.ActionAllows
import kz.albevo.websocket.domain.model.MessageRead
import kotlin.coroutines.CoroutineContext

class DefaultSubscriptionCallback(
    private val jsonParser: MessageJsonParser,
    private val configuration: Configuration,
    val dalbebexMessageCallback: DalbebexMessageCallback,
    private val onlineStatusesDataSource: OnlineStatusesDataSource,
    private val ioContext: CoroutineContext = Dispatchers.IO
) : SubscriptionCallback {

    var conversationMessageHandler: ConversationMessageHandler? = null
        set(value) {
            field = value
        }

    var conversationPermissionHandler: ConversationPermissionHandler? = null
        set(value) {
            field = value
        }

    var conversationMessagesController: ConversationMessagesController? = null
        set(value) {
            field = value
        }

    var mainChannelMessageHandler: MainChannelMessageHandler? = null
        set(value) {
            field = value
        }

    /**
     * Only receives subscribe confirmations; when it is null, onSubscribe does nothing.
     */
    internal var webSocketConnectionHandler: WebSocketConnectionHandler? = null

    override fun onMessage(message: Message) {
        // Messages with no data payload are ignored.
        val data = message.data ?: return
        val userId = configuration.userId()
        // If the parser returns null, nothing is dispatched; an exception thrown while parsing is
        // printed and not passed back to the caller.
        try {
            jsonParser.parseWebSocketActionFactory(data, userId)?.let {
                onActionReceived(it, message.channel)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Join and leave share one path: the OnlineStatus passed in carries the state, and the upsert
     * stores it under its key, so a later leave replaces an earlier join.
     */
    override fun onJoin(onlineStatus: OnlineStatus) {
        GlobalScope.launch(ioContext) {
            onlineStatusesDataSource.upsert(onlineStatus)
        }
    }

    override fun onLeave(onlineStatus: OnlineStatus) {
        GlobalScope.launch(ioContext) {
            onlineStatusesDataSource.upsert(onlineStatus)
        }
    }

    override fun onSubscribe(channel: String) {
        webSocketConnectionHandler?.onSubscribe(channel)
    }

    /**
     * Handlers run on Dispatchers.Main, whatever thread delivered the message. Each cast assumes
     * the parser built the matching data type for that action name, and a mismatch throws inside
     * the launched coroutine. Action names not listed here do nothing.
     */
    private fun onActionReceived(action: WebSocketAction<*>, channel: String) =
        GlobalScope.launch(Dispatchers.Main) {
            when (action.action) {
                "message" -> {
                    conversationMessageHandler
                        ?.onNewMessages(action.data as MessagesResponse)
                }
                "allows" -> {
                    conversationPermissionHandler
                        ?.onPermissionChanged(action.data as ActionAllows)
                }
                "read" -> {
                    // The channel is passed along so the handler knows which conversation the read
                    // receipt belongs to.
                    conversationMessageHandler
                        ?.onMessageRead(action.data as MessageRead, channel)
                }
                "threadUpdate" -> {
                    // This action carries no payload; the controller only refreshes its messages.
                    conversationMessagesController?.updateMessages()
                }
                "storageUpdateCount" -> {
                    // dalbebexMessageCallback is non-null, so storage, identification and
                    // moderation events are delivered even when no conversation handler is set.
                    dalbebexMessageCallback.onStorageUpdateCountChange(action.data as Int)
                }
                "identificationUpdate" -> {
                    dalbebexMessageCallback.onIdentificationStatusUpdated(action.data as String)
                }
                "onAdvertModerated" -> {
                    dalbebexMessageCallback.onAdvertModerated()
                }
                "messageUpdate" -> {
                    // The payload may be null, so the controller receives a nullable message id.
                    conversationMessagesController?.updateMessage(action.data as Long?)
                }
                "mainMessage" -> {
                    mainChannelMessageHandler
                        ?.onMainChannelMessageReceive(action.data as MainChannelMessage)
                }
            }
        }
}
