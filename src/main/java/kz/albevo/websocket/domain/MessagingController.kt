/*
 * A contract for connecting, reconnecting and disconnecting the web socket client, registering
 * main channel handlers, and managing channel subscriptions; subscribe and unsubscribe suspend, so
 * they must be called from a coroutine.
 */
package kz.albevo.websocket.domain

import kz.albevo.messaging.domain.SubscriptionCallback

interface MessagingController {

    /**connect to web socket*/
    fun initializeClient()

    /**disconnect websocket and re-connect*/
    fun reinitializeClient()

    /**disconnect from web socket*/
    fun clearClient()

    fun addMainChannelMessageHandler(handler: MainChannelMessageHandler)
    fun removeMainChannelMessageHandler(handler: MainChannelMessageHandler)

    /**
     * Does not suspend, so it can be called outside a coroutine.
     */
    fun isSubscribed(channel: String): Boolean

    suspend fun subscribe(channel: String, callback: SubscriptionCallback)
    suspend fun unsubscribe(channel: String, callback: SubscriptionCallback)
}
