/*
 * Turns JSON from web script into events and delivers each one to the listener through a coroutine
 * on uiContext. handleJavaScriptEvent reports true only when the mapper returns a non-null event.
 */
package kz.dalbebex.complex.details.presentation.callback

import android.webkit.JavascriptInterface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kz.dalbebex.complex.domain.mappers.ComplexDetailsJsEventMapper
import kz.dalbebex.complex.domain.model.ComplexDetailsJsEvent
import kotlin.coroutines.CoroutineContext

private const val WEB_EVENT_HANDLED = true
private const val WEB_EVENT_NOT_HANDLED = false

class DefaultComplexDetailsJsCallBack(
    private val jsEventMapper: ComplexDetailsJsEventMapper,
    private val jsEventListener: ComplexDetailsJsEventListener,
    private val uiContext: CoroutineContext = Dispatchers.Main,
) : ComplexDetailsJsCallBack, CoroutineScope {

    private val job = Job()
    /**
     * All launches share job, so onDestroy cancels pending deliveries and later launches never
     * run.
     */
    override val coroutineContext by lazy { uiContext + job }

    @JavascriptInterface
    override fun handleJavaScriptEvent(json: String): Boolean =
        jsEventMapper.getComplexDetailsJsEvent(json)
            ?.also(::postEvent)
            ?.let { WEB_EVENT_HANDLED }
            ?: WEB_EVENT_NOT_HANDLED

    override fun onDestroy() {
        job.cancel()
    }

    private fun postEvent(jsEvent: ComplexDetailsJsEvent) {
        // Moves from the JavaScript bridge thread to uiContext, Main by default, before notifying
        // the listener.
        launch {
            jsEventListener.onEventReceived(jsEvent)
        }
    }
}
