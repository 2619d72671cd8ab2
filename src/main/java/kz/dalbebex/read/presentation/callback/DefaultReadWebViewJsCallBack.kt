/*
 * Receives JSON strings from page JavaScript and turns each into a ReadJsEvent through the mapper.
 * Each parsed event is handed to the listener inside a coroutine launched on the UI context. The
 * Boolean returned to the script tells it whether the string was parsed. onDestroy cancels the
 * shared job, which ends every coroutine launched from this scope.
 */
package kz.dalbebex.read.presentation.callback

import android.webkit.JavascriptInterface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kz.dalbebex.read.domain.mappers.ReadJsEventMapper
import kz.dalbebex.read.domain.models.ReadJsEvent
import kz.dalbebex.read.presentation.listener.ReadJsEventListener
import kotlin.coroutines.CoroutineContext

private const val WEB_EVENT_HANDLED = true

private const val WEB_EVENT_NOT_HANDLED = false

internal class DefaultReadWebViewJsCallBack(
    private val readJsEventMapper: ReadJsEventMapper,
    private val readJsEventListener: ReadJsEventListener,
    private val uiContext: CoroutineContext = Dispatchers.Main
) : ReadWebViewJsCallBack, CoroutineScope {

    private val job = Job()

    /**
     * Every launch in this scope runs on uiContext as a child of job, so cancelling job reaches
     * all of them.
     */
    override val coroutineContext: CoroutineContext by lazy {
        uiContext + job
    }

    @JavascriptInterface
    override fun handleJavaScriptEvent(json: String): Boolean {
        // When the mapper returns null, the script gets false and the listener is never called.
        val readJsEvent = readJsEventMapper.getReadJsEvent(json) ?: return WEB_EVENT_NOT_HANDLED
        postEvent(readJsEvent)
        return WEB_EVENT_HANDLED
    }

    override fun onDestroy() {
        // After cancellation, later launch calls start already cancelled, so their listener call
        // does not run.
        job.cancel()
    }

    // JavaScript calls arrive on a background thread, so the listener is notified on the UI context
    private fun postEvent(jsEvent: ReadJsEvent) {
        launch {
            readJsEventListener.onEventReceived(jsEvent)
        }
    }

}
