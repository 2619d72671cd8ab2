/*
 * Bundles a subscription callback with a Response typed over Unit and Exception.
 */
package kz.albevo.websocket.data.model

import kz.albevo.messaging.domain.SubscriptionCallback
import kz.albevo.sdk.util.model.Response

data class SubscribeRequest(
    val callback: SubscriptionCallback,
    val response: Response<Unit, Exception>
)
