/*
 * Turns a payment JavaScript message into an analytics PaymentEvent, choosing the event type by
 * the payload's action parameter. getPaymentEvent reads the action and picks one of four builders.
 * Each builder needs both a payload name and a non-empty parameter map, and otherwise yields null.
 * Every payload parameter, including the action entry itself, becomes an EventParameter whose
 * value is the entry's toString text.
 */
package kz.albevo.payments.data.mappers

import kz.albevo.analytics.core.domain.model.EventParameter
import kz.albevo.payments.data.models.PayloadObject
import kz.albevo.payments.data.models.PaymentJavaScriptEventMessage
import kz.albevo.payments.domain.mappers.PaymentEventMapper
import kz.albevo.payments.domain.models.PaymentEvent

/**
 * Мапит [PaymentJavaScriptEventMessage] в [PaymentEvent].
 */
internal class DefaultPaymentJavaScriptEventMapper : PaymentEventMapper {

    /**
     * Мапит [event] в [PaymentEvent].
     *
     * @param event значения для маппинга.
     *
     * @return замапленные данные в [PaymentEvent].
     */
    override fun getPaymentEvent(event: PaymentJavaScriptEventMessage): PaymentEvent? {
        // An unknown or missing action gives null. For example, "beeline" yields
        // SendBeelineAnalyticEvent, while "activ" yields the Kcell event.
        return when (getAnalyticsAction(event.payload)) {
            QIWI_ACTION -> getQiwiAnalyticsEvent(event.payload)
            BEELINE_ACTION -> getBeelineAnalyticsEvent(event.payload)
            ACTIV_ACTION -> getKcellAnalyticsEvent(event.payload)
            CLOUD_PAYMENTS_ACTION -> getCardAnalyticsEvent(event.payload)
            else -> null
        }
    }

    private fun getAnalyticsAction(payload: PayloadObject?): String {
        // Calling toString on a null result gives the text "null", so a missing payload, params
        // map or action matches no action constant and falls to else. A non-string action value is
        // compared by its text.
        return payload?.params?.get(ACTION_PARAMETER).toString()
    }

    private fun getCardAnalyticsEvent(payload: PayloadObject?): PaymentEvent.SendCardAnalyticEvent? {
        val eventName = getAnalyticEventName(payload) ?: return null
        val eventParameters = getAnalyticEventParameters(payload) ?: return null
        return PaymentEvent.SendCardAnalyticEvent(eventName, eventParameters)
    }

    private fun getQiwiAnalyticsEvent(payload: PayloadObject?): PaymentEvent.SendQiwiAnalyticEvent? {
        val eventName = getAnalyticEventName(payload) ?: return null
        val eventParameters = getAnalyticEventParameters(payload) ?: return null
        return PaymentEvent.SendQiwiAnalyticEvent(eventName, eventParameters)
    }

    private fun getBeelineAnalyticsEvent(payload: PayloadObject?): PaymentEvent.SendBeelineAnalyticEvent? {
        val eventName = getAnalyticEventName(payload) ?: return null
        val eventParameters = getAnalyticEventParameters(payload) ?: return null
        return PaymentEvent.SendBeelineAnalyticEvent(eventName, eventParameters)
    }

    private fun getKcellAnalyticsEvent(payload: PayloadObject?): PaymentEvent.SendKcellAnalyticEvent? {
        val eventName = getAnalyticEventName(payload) ?: return null
        val eventParameters = getAnalyticEventParameters(payload) ?: return null
        return PaymentEvent.SendKcellAnalyticEvent(eventName, eventParameters)
    }

    private fun getAnalyticEventName(payload: PayloadObject?): String? {
        return payload?.payloadName
    }

    /**
     * Returns null for a null payload, or for params that are null or empty. When reached through
     * getPaymentEvent, params already holds the action key, so the list has at least one entry.
     * Keys and entries are read from the same map in the same iteration order, so each index pairs
     * a key with its own value.
     */
    private fun getAnalyticEventParameters(payload: PayloadObject?): List<EventParameter>? {
        if (payload == null) return null
        val parametersMap: Map<String, Any> = payload.params ?: emptyMap()
        if (parametersMap.isEmpty()) return null
        val parametersMapKeysList: List<String> = parametersMap.keys.toList()
        return parametersMap.entries
            .mapIndexed { index, entry -> EventParameter(parametersMapKeysList[index], entry.value.toString()) }
    }
}
