/*
 * Turns JSON messages from the payment bill page into PaymentBillJsData and hands each parsed
 * event to PaymentBillJsCallback, which PaymentBillViewModel implements. The delegates map is
 * passed straight to the LoggingJavaScriptEventHandler base class.
 */
package kz.albevo.paymentbill.presentation

import com.fasterxml.jackson.databind.ObjectMapper
import kz.albevo.paymentbill.data.model.PaymentBillJsData
import kz.albevo.paymentbill.presentation.callback.PaymentBillJsCallback
import kz.albevo.sdk.util.objectmapper.readValueSafely
import kz.albevo.webview_utils.BaseJavaScriptEventDelegate
import kz.albevo.webviewlogger.data.LoggingJavaScriptEventHandler

/**
 * Обрабатывает события, которые прилетают из JS.
 *
 * @param paymentBillJsCallback - callback для уведомления [PaymentBillViewModel] о JS-событии.
 * @param objectMapper - обработчик полезной нагрузки JS-сообщения.
 *
 */
class PaymentBillJsObjectHandler(
    delegatesMap: Map<String, BaseJavaScriptEventDelegate>,
    private val paymentBillJsCallback: PaymentBillJsCallback,
    private val objectMapper: ObjectMapper
) : LoggingJavaScriptEventHandler<PaymentBillJsData>(delegatesMap) {

    override fun handleJavaScriptEvent(event: PaymentBillJsData, json: String) {
        paymentBillJsCallback.handleJsEvent(event)
    }

    override fun getBaseJavaScriptEvent(json: String): PaymentBillJsData? {
        // Parsing goes through readValueSafely, and the result is nullable, so callers must allow
        // for a message that yields no event at all.
        return objectMapper.readValueSafely(json, PaymentBillJsData::class.java)
    }
}
