/*
 * Receives channel events: online status changes through onJoin and onLeave, subscription
 * confirmation, and each incoming message.
 */
package kz.albevo.messaging.domain

import kz.albevo.messaging.domain.model.Message
import kz.albevo.messaging.domain.model.OnlineStatus

interface SubscriptionCallback {

    fun onJoin(onlineStatus: OnlineStatus)

    fun onLeave(onlineStatus: OnlineStatus)

    fun onSubscribe(channel: String)

    fun onMessage(message: Message)
}
