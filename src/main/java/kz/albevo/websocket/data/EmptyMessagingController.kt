package kz.albevo.websocket.data

import kz.albevo.messaging.domain.SubscriptionCallback
import kz.albevo.websocket.domain.MainChannelMessageHandler
import kz.albevo.websocket.domain.MessagingController

class EmptyMessagingController : MessagingController {

    override fun initializeClient() {}

    override fun reinitializeClient() {}

    override fun clearClient() {}

    override fun isSubscribed(channel: String): Boolean {
        // Always reports true, so callers that subscribe only when isSubscribed is false never
        // call subscribe.
        return true
    }

    override suspend fun subscribe(channel: String, callback: SubscriptionCallback) {}

    override suspend fun unsubscribe(channel: String, callback: SubscriptionCallback) {}

    override fun addMainChannelMessageHandler(handler: MainChannelMessageHandler) {}

    override fun removeMainChannelMessageHandler(handler: MainChannelMessageHandler) {}
}
