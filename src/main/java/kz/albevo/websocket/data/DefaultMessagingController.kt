/*
 * Coordinates one real-time messaging client. It initializes or reinitializes the client,
 * subscribes the main channel, and shares one underlying subscription per channel among any number
 * of caller callbacks. At construction the controller registers itself on the main-channel
 * callback, so connection events return through onSubscribe and main-channel messages through
 * onMainChannelMessageReceive. Per-channel subscribe results live in subscribeRequests and caller
 * callbacks in channelSubscriptionHandlers; a private proxy callback reads the handlers on every
 * event. subscribe and unsubscribe poll a flag raised during (re)initialization before they touch
 * the underlying subscription.
 */
package kz.albevo.websocket.data

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kz.albevo.authentication.domain.UserRepository
import kz.albevo.messaging.domain.Subscription
import kz.albevo.messaging.domain.SubscriptionCallback
import kz.albevo.messaging.domain.model.Message
import kz.albevo.messaging.domain.model.OnlineStatus
import kz.albevo.messaging.domain.usecase.InitializeClientUseCase
import kz.albevo.messaging.domain.usecase.ReinitializeClientUseCase
import kz.albevo.sdk.util.model.Response
import kz.albevo.websocket.data.model.MainChannelMessage
import kz.albevo.websocket.data.model.SubscribeRequest
import kz.albevo.websocket.domain.MainChannelMessageHandler
import kz.albevo.websocket.domain.MessagingController
import kz.albevo.websocket.domain.WebSocketConnectionHandler
import kz.albevo.websocket.domain.usecases.SubscribeMainChannelUseCase

/**
 * Together with SUBSCRIBE_DELAY_MS this bounds the wait for a running (re)initialization to about
 * 10 × 200 ms = 2 seconds.
 */
private const val SUBSCRIBE_ATTEMPT_COUNT = 10

private const val SUBSCRIBE_DELAY_MS = 200L

class DefaultMessagingController(
    private val initializeClientUseCase: InitializeClientUseCase,
    private val reinitializeClientUseCase: ReinitializeClientUseCase,
    private val subscribeMainChannelUseCase: SubscribeMainChannelUseCase,
    private val centrifugeSubscription: Subscription,
    private val mainChannelSubscriptionCallback: DefaultSubscriptionCallback,
    private val userRepository: UserRepository,
    private val ioContext: CoroutineContext = Dispatchers.IO
) : MessagingController, WebSocketConnectionHandler, MainChannelMessageHandler {
    /**
     * Written only by doInOperationScope. It is read by subscribe and unsubscribe to decide
     * whether to wait.
     */
    private var operationInProgress = false
    /**
     * Maps a channel name to its proxy callback and last subscribe response; isSubscribed is true
     * only while that response is Response.Success.
     */
    private val subscribeRequests = ConcurrentHashMap<String, SubscribeRequest>()
    private val channelSubscriptionHandlers = ChannelSubscriptionHandlers()
    private val mainChannelHandlers = CopyOnWriteArrayList<MainChannelMessageHandler>()

    init {
        mainChannelSubscriptionCallback.run {
            // Without this wiring, reconnect events and main-channel messages from the callback
            // would never reach this controller.
            webSocketConnectionHandler = this@DefaultMessagingController
            mainChannelMessageHandler = this@DefaultMessagingController
        }
    }

    /**
     * Re-subscribes every known channel on ioContext. After reinitializeClient marked them as
     * errors, each goes through the full subscribe path again with its stored proxy callback.
     */
    override fun onSubscribe(channel: String) {
        GlobalScope.launch(ioContext) {
            subscribeRequests.forEach {
                subscribe(it.key, it.value.callback)
            }
        }
    }

    override fun onMainChannelMessageReceive(message: MainChannelMessage) {
        mainChannelHandlers.forEach { it.onMainChannelMessageReceive(message) }
    }

    @Synchronized
    override fun initializeClient() {
        doInOperationScope {
            initializeClientUseCase.execute()
            subscribeMainChannelUseCase.execute(centrifugeSubscription, mainChannelSubscriptionCallback)
        }
    }

    @Synchronized
    override fun reinitializeClient() {
        doInOperationScope {
            subscribeRequests.forEach {
                // Keeps the proxy callback but forces isSubscribed to false, so the onSubscribe
                // pass after reconnecting really resubscribes each channel.
                subscribeRequests[it.key] = SubscribeRequest(it.value.callback, Response.Error(IllegalStateException("Disconnected")))
            }
            reinitializeClientUseCase.execute()
            subscribeMainChannelUseCase.execute(centrifugeSubscription, mainChannelSubscriptionCallback)
        }
    }

    override fun clearClient() {
        subscribeRequests.clear()
        channelSubscriptionHandlers.clear()
        mainChannelHandlers.clear()
    }

    override fun isSubscribed(channel: String): Boolean {
        return subscribeRequests[channel]?.response is Response.Success
    }

    override suspend fun subscribe(channel: String, callback: SubscriptionCallback) {
        // Only the resubscribe pass from onSubscribe passes a proxy. Caller callbacks never are
        // one.
        val isProxy = callback is SubscriptionProxyCallback
        if (isSubscribed(channel)) {
            // The proxy is not a caller handler, so adding it would make it forward events to
            // itself.
            if (!isProxy) {
                channelSubscriptionHandlers.add(channel, callback)
            }
            return
        }

        // Wait a bounded time for a running client (re)initialization to finish
        repeat(SUBSCRIBE_ATTEMPT_COUNT) {
            if (!operationInProgress) {
                return@repeat
            }
            delay(SUBSCRIBE_DELAY_MS)
        }

        // A null id is still passed on when no cached user exists.
        val userId: String? = userRepository.getCurrentUser(isCached = true)?.id?.toString()

        // Caller callbacks are never subscribed directly. A new proxy fans each event out to
        // whatever handlers the channel has at that moment.
        val useCaseCallback: SubscriptionCallback = when (isProxy) {
            true -> callback
            else -> SubscriptionProxyCallback(channel)
        }

        // The response is stored whether it is Success or Error; with an Error, isSubscribed stays
        // false and the next subscribe call tries again.
        subscribeRequests[channel] = SubscribeRequest(
            callback = useCaseCallback,
            response = centrifugeSubscription.subscribe(channel, useCaseCallback, userId)
        )
        if (!isProxy) {
            channelSubscriptionHandlers.add(channel, callback)
        }
    }

    override suspend fun unsubscribe(channel: String, callback: SubscriptionCallback) {
        channelSubscriptionHandlers.remove(channel, callback)
        // The underlying subscription stays open while any other callback still listens on the
        // channel.
        if (!channelSubscriptionHandlers.isEmpty(channel)) {
            return
        }
        if (!isSubscribed(channel)) {
            return
        }
        // No (re)initialization is running, so the channel can be dropped without waiting.
        if (!operationInProgress) {
            centrifugeSubscription.unsubscribe(channel)
            subscribeRequests.remove(channel)
            return
        }

        repeat(SUBSCRIBE_ATTEMPT_COUNT) {
            if (!operationInProgress) {
                return@repeat
            }
            delay(SUBSCRIBE_DELAY_MS)
        }

        centrifugeSubscription.unsubscribe(channel)
        subscribeRequests.remove(channel)
    }

    override fun addMainChannelMessageHandler(handler: MainChannelMessageHandler) {
        mainChannelHandlers.add(handler)
    }

    override fun removeMainChannelMessageHandler(handler: MainChannelMessageHandler) {
        mainChannelHandlers.remove(handler)
    }

    private inner class SubscriptionProxyCallback(
        private val channel: String
    ) : SubscriptionCallback {
        override fun onMessage(message: Message) {
            onEachHandler { it.onMessage(message) }
        }

        override fun onSubscribe(channel: String) {
            onEachHandler { it.onSubscribe(channel) }
        }

        override fun onJoin(onlineStatus: OnlineStatus) {
            onEachHandler { it.onJoin(onlineStatus) }
        }

        override fun onLeave(onlineStatus: OnlineStatus) {
            onEachHandler { it.onLeave(onlineStatus) }
        }

        private fun onEachHandler(func: (handler: SubscriptionCallback) -> Unit) {
            val handlers = channelSubscriptionHandlers.get(channel)
            // The handler list is copied under its own monitor, and callbacks then run on the copy
            // outside that lock.
            synchronized(handlers) { handlers.toList() }.forEach(func)
        }
    }

    private fun doInOperationScope(func: () -> Unit) {
        operationInProgress = true
        func()
        operationInProgress = false
    }
}
