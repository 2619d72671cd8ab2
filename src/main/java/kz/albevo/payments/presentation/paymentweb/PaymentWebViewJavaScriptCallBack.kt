/*
 * Receives JSON messages from page scripts and parses them into PaymentJavaScriptEventMessage,
 * maps each one to a PaymentEvent, and hands it to the listener on the UI context.
 * getBaseJavaScriptEvent and handleJavaScriptEvent override hooks of the
 * LoggingJavaScriptEventHandler base, which also receives delegatesMap unchanged.
 */
package kz.albevo.payments.presentation.paymentweb

import com.fasterxml.jackson.databind.ObjectMapper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import kotlin.coroutines.CoroutineContext

import kz.albevo.payments.data.models.PaymentJavaScriptEventMessage
import kz.albevo.payments.domain.mappers.PaymentEventMapper
import kz.albevo.payments.domain.models.PaymentEvent
import kz.albevo.sdk.util.objectmapper.readValueSafely
import kz.albevo.webview_utils.BaseJavaScriptEventDelegate
import kz.albevo.webviewlogger.data.LoggingJavaScriptEventHandler

class PaymentWebViewJavaScriptCallBack(
    delegatesMap: Map<String, BaseJavaScriptEventDelegate>,
    private val webEventListener: PaymentJavaScriptEventListener,
    private val paymentJavaScriptEventMapper: PaymentEventMapper,
    private val objectMapper: ObjectMapper,
    private val uiContext: CoroutineContext = Dispatchers.Main
) : LoggingJavaScriptEventHandler<PaymentJavaScriptEventMessage>(delegatesMap),
    CoroutineScope {

    /**
     * Lazy because job is declared below and would still be null if this were built during
     * construction. The combined context runs launched work on uiContext, under job.
     */
    override val coroutineContext: CoroutineContext by lazy { uiContext + job }
    private val job = Job()

    override fun handleJavaScriptEvent(
        event: PaymentJavaScriptEventMessage,
        json: String
    ) {
        // Messages the mapper cannot turn into a PaymentEvent give null and are dropped.
        val paymentEvent = paymentJavaScriptEventMapper.getPaymentEvent(event) ?: return
        postEvent(paymentEvent)
    }

    override fun getBaseJavaScriptEvent(json: String): PaymentJavaScriptEventMessage? {
        return objectMapper.readValueSafely(
            json,
            PaymentJavaScriptEventMessage::class.java
        )
    }

    // Delivers the event to the listener on the UI context
    private fun postEvent(paymentEvent: PaymentEvent) {
        // launch returns at once, so the script bridge call does not wait for the listener, which
        // runs on uiContext, the main dispatcher by default.
        launch { webEventListener.onEventReceived(paymentEvent) }
    }
}
