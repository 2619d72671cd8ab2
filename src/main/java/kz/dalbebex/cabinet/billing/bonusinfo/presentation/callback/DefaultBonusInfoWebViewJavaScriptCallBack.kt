/*
 * Receives calls from page scripts and turns their JSON into typed events through the mapper. It
 * answers the page at once with whether the event was recognised. Recognised events are then
 * delivered to the listener in a coroutine on uiContext, which is the main thread by default,
 * because WebView invokes interface methods on a background thread. All such coroutines are
 * children of one job, so onDestroy stops any further delivery.
 */
package kz.dalbebex.cabinet.billing.bonusinfo.presentation.callback

import android.webkit.JavascriptInterface
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kz.dalbebex.cabinet.billing.bonusinfo.domain.mappers.BonusInfoJsEventMapper
import kz.dalbebex.cabinet.billing.bonusinfo.domain.models.BonusInfoJavaScriptEvent
import kz.dalbebex.cabinet.billing.bonusinfo.presentation.listener.BonusInfoJavaScriptEventListener

private const val WEB_EVENT_HANDLED = true
private const val WEB_EVENT_NOT_HANDLED = false

class DefaultBonusInfoWebViewJavaScriptCallBack(
    private val webEventListener: BonusInfoJavaScriptEventListener,
    private val bonusInfoJsEventMapper: BonusInfoJsEventMapper,
    private val uiContext: CoroutineContext = Dispatchers.Main
) : BonusInfoWebViewJavaScriptCallBack, CoroutineScope {

    private val job = Job()

    /**
     * Built on first use from uiContext and the job. Once the job is cancelled, coroutines
     * launched in this scope are cancelled before their body runs.
     */
    override val coroutineContext: CoroutineContext by lazy { uiContext + job }

    @JavascriptInterface
    override fun handleJavaScriptEvent(json: String): Boolean {
        // A null from the mapper returns false and posts nothing. A recognised event returns true
        // before the listener has actually run.
        return bonusInfoJsEventMapper.getBonusInfoJsEvent(json)?.let { event ->
            postEvent(event)
            WEB_EVENT_HANDLED
        } ?: WEB_EVENT_NOT_HANDLED
    }

    override fun onDestroy() {
        job.cancel()
    }

    private fun postEvent(bonusInfoJavaScriptEvent: BonusInfoJavaScriptEvent) {
        // Moves delivery off the JavaScript bridge thread onto uiContext, so the listener can set
        // LiveData values directly.
        launch {
            webEventListener.onEventReceived(bonusInfoJavaScriptEvent)
        }
    }
}
