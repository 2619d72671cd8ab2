/*
 * Unsubscribes the callback from every listed channel in order. Unlike the subscribe use case, it
 * has no count limit and no subscription check.
 */
package kz.albevo.message.conversations.domain

import kz.albevo.messaging.domain.SubscriptionCallback
import kz.albevo.websocket.domain.MessagingController

class UnsubscribeFromChannelsUseCase(
    private val messagingController: MessagingController
) {
    suspend fun execute(channels: List<String>, subscriptionCallback: SubscriptionCallback) {
        channels.forEach { channelId ->
            messagingController.unsubscribe(channelId, subscriptionCallback)
        }
    }
}
