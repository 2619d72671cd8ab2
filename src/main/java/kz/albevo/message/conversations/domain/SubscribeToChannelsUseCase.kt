/*
 * Subscribes one callback to channels through the messaging controller. Only the first
 * MAX_SUBSCRIPTION_COUNT ids are used, and ids the controller already reports as subscribed are
 * skipped.
 */
package kz.albevo.message.conversations.domain

import kz.albevo.messaging.domain.SubscriptionCallback
import kz.albevo.websocket.domain.MessagingController

class SubscribeToChannelsUseCase(
    private val messagingController: MessagingController
) {
    suspend fun execute(channels: List<String>, subscriptionCallback: SubscriptionCallback) {
        // For example, with 25 ids only the first 20 are checked, and the last 5 are never
        // subscribed.
        channels.take(MAX_SUBSCRIPTION_COUNT).forEach { channelId ->
            if (!messagingController.isSubscribed(channelId)) {
                messagingController.subscribe(channelId, subscriptionCallback)
            }
        }
    }
}
