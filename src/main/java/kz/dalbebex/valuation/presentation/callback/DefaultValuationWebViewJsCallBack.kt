/*
 * Maps JSON strings sent from WebView JavaScript to valuation events and hands each mapped event
 * to the listener on the UI context. The class is its own coroutine scope, so onDestroy cancels
 * deliveries that are still pending.
 */
package kz.dalbebex.valuation.presentation.callback

import android.webkit.JavascriptInterface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kz.dalbebex.valuation.domain.mappers.ValuationJsEventMapper
import kz.dalbebex.valuation.domain.models.ValuationJsEvent
import kz.dalbebex.valuation.presentation.listener.ValuationJsEventListener
import kotlin.coroutines.CoroutineContext

class DefaultValuationWebViewJsCallBack(
    private val valuationJsEventListener: ValuationJsEventListener,
    private val valuationJsEventMapper: ValuationJsEventMapper,
    private val uiContext: CoroutineContext = Dispatchers.Main,
) : ValuationWebViewJsCallBack, CoroutineScope {

    private val job = Job()
    /**
     * Built from uiContext plus job, so cancelling job stops every delivery launched here.
     */
    override val coroutineContext by lazy { uiContext + job }

    @JavascriptInterface
    override fun handleJavaScriptEvent(json: String): Boolean {
        val eventReceived = valuationJsEventMapper.getValuationJsEvent(json)
        if (eventReceived != null) postEvent(eventReceived)
        // True only when the mapper returned an event; null means not handled.
        return eventReceived != null
    }

    override fun onDestroy() {
        // Once the job is cancelled, later launches never run the listener.
        job.cancel()
    }

    // Delivers the event to the listener on the UI context
    private fun postEvent(jsEvent: ValuationJsEvent) {
        // JavaScript interface calls arrive on a WebView background thread, so the listener runs
        // on uiContext instead.
        launch {
            valuationJsEventListener.onEventReceived(jsEvent)
        }
    }

}
