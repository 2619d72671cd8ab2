/*
 * Models analytics events raised during payment, with one subclass per payment channel. Each
 * subclass passes its own name and parameter list up to the shared eventName and eventList.
 * Generic handlers can read the base fields, while a when over the sealed type can tell the
 * channels apart.
 */
package kz.albevo.payments.domain.models

import kz.albevo.analytics.core.domain.model.EventParameter

sealed class PaymentEvent(val eventName: String, val eventList: List<EventParameter>) {

    data class SendQiwiAnalyticEvent(
        val qiwiEventName: String,
        val qiwiEventList: List<EventParameter>
    ) : PaymentEvent(qiwiEventName, qiwiEventList)

    data class SendKcellAnalyticEvent(
        val kcellEventName: String,
        val kcellEventList: List<EventParameter>
    ) : PaymentEvent(kcellEventName, kcellEventList)

    data class SendBeelineAnalyticEvent(
        val beelineEventName: String,
        val beelineEventList: List<EventParameter>
    ) : PaymentEvent(beelineEventName, beelineEventList)

    data class SendCardAnalyticEvent(
        val cardEventName: String,
        val cardEventList: List<EventParameter>
    ) : PaymentEvent(cardEventName, cardEventList)
}
