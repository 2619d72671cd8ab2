/*
 * Keeps, for each channel name, the set of callbacks subscribed to it, in a concurrent map of
 * synchronized sets. A channel's entry is dropped once its last callback is removed, so a missing
 * channel reads as empty.
 */
package kz.albevo.websocket.data

import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import kz.albevo.messaging.domain.SubscriptionCallback

class ChannelSubscriptionHandlers {
    private val handlers: MutableMap<String, MutableSet<SubscriptionCallback>> = ConcurrentHashMap()

    fun add(channel: String, callback: SubscriptionCallback) {
        // computeIfAbsent lets concurrent first subscribers share one set, and adding a callback
        // that is already present leaves the set unchanged.
        handlers.computeIfAbsent(channel) { Collections.synchronizedSet(mutableSetOf()) }.add(callback)
    }

    fun remove(channel: String, callback: SubscriptionCallback) {
        val handler = handlers[channel] ?: return
        handler.remove(callback)
        if (handler.isEmpty()) {
            handlers.remove(channel)
        }
    }

    fun isEmpty(channel: String) = handlers[channel].isNullOrEmpty()

    /**
     * A channel with no entry yields an empty set.
     */
    fun get(channel: String): Set<SubscriptionCallback> = handlers[channel].orEmpty()

    fun clear() {
        handlers.clear()
    }
}
