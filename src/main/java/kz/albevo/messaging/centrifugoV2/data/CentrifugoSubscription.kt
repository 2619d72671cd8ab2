/*
 * Joins Centrifugo channels through the client that a ClientProvider supplies, and relays channel
 * events to a SubscriptionCallback. subscribe may trigger client creation through the provider. It
 * reports failure as a Response instead of throwing. The nested Listener turns publications into
 * Message objects and join or leave events into OnlineStatus values. It skips presence events
 * about the user given as userId.
 */
package kz.albevo.messaging.centrifugoV2.data

import com.fasterxml.jackson.core.JsonParseException
import io.github.bratara.centrifuge.Client
import io.github.bratara.centrifuge.JoinEvent
import io.github.bratara.centrifuge.LeaveEvent
import io.github.bratara.centrifuge.PublishEvent
import io.github.bratara.centrifuge.SubscriptionEventListener
import kz.albevo.messaging.domain.ClientProvider
import kz.albevo.messaging.domain.Subscription
import kz.albevo.messaging.domain.SubscriptionCallback
import kz.albevo.messaging.domain.model.Message
import kz.albevo.messaging.domain.model.OnlineStatus
import kz.albevo.sdk.util.model.Response

/**
 * Implementation for centrifugo2 subscription
 */
internal class CentrifugoSubscription(
    private val clientProvider: ClientProvider,
) : Subscription {

    override fun subscribe(
        channel: String,
        callback: SubscriptionCallback,
        userId: String?
    ): Response<Unit, Exception> {
        try {
            // error() throws IllegalStateException, which the catch below turns into a
            // Response.Error.
            val client = (getClient() ?: error("centrifuge.Client is not initialized yet. Call create() to initialize"))
            val subscription = client.newSubscription(channel, Listener(callback, userId))
            subscription.subscribe()
            // Reported as soon as subscribe() returns, without waiting for any event from the
            // server.
            callback.onSubscribe(channel)
            return Response.Success(Unit)
        } catch (e: Exception) {
            // Parse failures are rewrapped as IllegalArgumentException carrying the parser
            // message; any other exception is returned unchanged.
            return if (e is JsonParseException) {
                Response.Error(IllegalArgumentException("Unable to parse response ${e.message}"))
            } else Response.Error(e)
        }
    }

    override fun unsubscribe(channel: String) {
        // A missing client or an unknown channel makes unsubscribe a silent no-op.
        val client = getClient() ?: return
        val subscription = client.getSubscription(channel) ?: return
        client.removeSubscription(subscription)
    }

    private fun getClient(): Client? {
        // Anything the provider returns that is not a centrifuge Client becomes null, which
        // subscribe reports as an error and unsubscribe ignores.
        return clientProvider.getClient() as? Client
    }

    private class Listener(
        private val callback: SubscriptionCallback,
        private val userId: String?
    ) : SubscriptionEventListener() {
        override fun onPublish(sub: io.github.bratara.centrifuge.Subscription?, event: PublishEvent?) {
            super.onPublish(sub, event)
            if (event == null) return
            if (sub == null) return
            // The payload bytes are decoded with the platform default charset.
            val rawResponse = String(event.data)
            val channel = sub.channel
            callback.onMessage(Message(rawResponse, channel))
        }

        override fun onJoin(sub: io.github.bratara.centrifuge.Subscription?, event: JoinEvent?) {
            super.onJoin(sub, event)
            if (event == null) return
            if (sub == null) return
            // Presence events about the user given as userId are not reported; with a null userId
            // every join is reported.
            if (userId != null && userId == event.info.user) return

            val channel = sub.channel
            callback.onJoin(OnlineStatus(channel, true))
        }

        override fun onLeave(sub: io.github.bratara.centrifuge.Subscription?, event: LeaveEvent?) {
            super.onLeave(sub, event)
            if (event == null) return
            if (sub == null) return
            // Same rule as onJoin: the user's own leave events are suppressed.
            if (userId != null && userId == event.info.user) return

            val channel = sub.channel
            callback.onLeave(OnlineStatus(channel, false))
        }
    }
}
