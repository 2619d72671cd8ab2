/*
 * Receives JSON strings from a payment web page through a JavaScript interface, maps each one to a
 * PaymentEvent and, when mapping succeeds, hands the event to the listener in a coroutine on the
 * UI context.
 */
package kz.albevo.payments.presentation.paymentweb

import android.webkit.JavascriptInterface
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kz.albevo.payments.domain.mappers.PaymentEventMapper
import kz.albevo.payments.domain.models.PaymentEvent

class DefaultPaymentWebViewJavaScriptCallBack(
    private val webEventListener: PaymentJavaScriptEventListener,
    private val paymentJavaScriptEventMapper: PaymentEventMapper,
    private val uiContext: CoroutineContext = Dispatchers.Main
) : PaymentWebViewJavaScriptCallBack, CoroutineScope {

    private val job = Job()
    /**
     * Built lazily on first launch; every coroutine started here shares this one Job.
     */
    override val coroutineContext by lazy { uiContext + job }

    @JavascriptInterface
    override fun handleJavaScriptEvent(json: String): Boolean {
        // When the mapper yields null, this returns false at once and starts no coroutine.
        val paymentEvent = paymentJavaScriptEventMapper.getPaymentEvent(json) ?: return WEB_EVENT_NOT_HANDLED
        postEvent(paymentEvent)
        return WEB_EVENT_HANDLED
    }

    private fun postEvent(paymentEvent: PaymentEvent) {
        // The launch returns before the listener runs, so the caller's true only means that
        // mapping succeeded.
        launch { webEventListener.onEventReceived(paymentEvent) }
    }
}
