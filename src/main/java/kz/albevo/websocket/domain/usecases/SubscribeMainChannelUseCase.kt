/*
 * Subscribes a caller-supplied subscription to the shared main channel, whose hash is fetched from
 * the API client under a fixed key. If that fetch throws for any reason, the error is swallowed
 * and nothing is subscribed.
 */
package kz.albevo.websocket.domain.usecases

import kz.albevo.message.data.api.MessageApiClient
import kz.albevo.messaging.domain.Subscription
import kz.albevo.messaging.domain.SubscriptionCallback

private const val MAIN_CHANNEL_KEY = "common"

class SubscribeMainChannelUseCase(
    private val apiClient: MessageApiClient,
) {

    fun execute(
        subscription: Subscription,
        subscriptionCallback: SubscriptionCallback,
    ) {
        subscribeToMainChannel(subscription, subscriptionCallback)
    }

    private fun subscribeToMainChannel(
        subscription: Subscription,
        subscriptionCallback: SubscriptionCallback
    ) {
        // The elvis return exits silently when no hash came back, so the callback is never
        // registered in that case.
        subscription.subscribe(mainChannel() ?: return, subscriptionCallback)
    }

    private fun mainChannel(): String? {
        return kotlin.runCatching { apiClient.getChannelHash(MAIN_CHANNEL_KEY).hash }.getOrNull()
    }
}
