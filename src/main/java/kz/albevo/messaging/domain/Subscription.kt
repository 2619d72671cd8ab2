/*
 * Attaches a callback to a named channel, optionally for a given user, and detaches it again by
 * channel name.
 */
package kz.albevo.messaging.domain

import kz.albevo.sdk.util.model.Response

interface Subscription {

    fun subscribe(
        channel: String,
        callback: SubscriptionCallback,
        userId: String? = null,
    ): Response<Unit, Exception>

    fun unsubscribe(channel: String)
}
