/*
 * Runs the web page that shows a valuation report and turns what happens on that page into
 * one-shot events the screen can observe. A load begins in onLoadWebView, which checks
 * connectivity and then emits a LoadUrl action carrying the report URL and fresh HTTP headers. Web
 * client callbacks then drive the progress and load-success streams, and only a finished load
 * sends the analytics view event. Events from the page's JavaScript become navigation events.
 * Every emission is wrapped in Event and exposed only as read-only LiveData.
 */
package kz.dalbebex.valuation.presentation.report

import androidx.lifecycle.LiveData
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.dalbebex.utils.CoroutineViewModel
import kz.dalbebex.utils.Event
import kz.dalbebex.utils.Util
import kz.dalbebex.valuation.domain.models.ValuationJsEvent
import kz.dalbebex.valuation.presentation.listener.ValuationJsEventListener
import kz.dalbebex.valuation.presentation.model.ValuationNavigationEvent
import kz.dalbebex.valuation.presentation.model.ValuationWebViewAction
import kz.dalbebex.web.WebContract
import kz.dalbebex.web.WebViewHeadersFactory

private const val VALUATION_REPORT_URL = "valuation/report/"

class ValuationReportViewModel(
    private val webViewUrl: String,
    private val webViewHeadersFactory: WebViewHeadersFactory,
    private val analyticsFacade: AnalyticsFacade,
    private val reportId: String? = null,
    uiContext: CoroutineContext = Dispatchers.Main
) : CoroutineViewModel(uiContext), ValuationJsEventListener, WebContract.WebClientCallback {

    /**
     * Mutable backing stream for web view commands, written only by loadWebView and published
     * through webViewActionLiveData.
     */
    private val valuationWebViewActionLiveData = TorvilioMutableLiveData<Event<ValuationWebViewAction>>()
    private val valuationNavigationLiveData = TorvilioMutableLiveData<Event<ValuationNavigationEvent>>()
    /**
     * Set to true when a load starts and to false when it finishes, fails, or is skipped because
     * the device is offline.
     */
    private val loadProgressLiveData = TorvilioMutableLiveData<Event<Boolean>>()
    /**
     * Holds the result of the last load attempt: true from onPageLoaded, false from
     * onPageLoadFailed or from the offline branch.
     */
    private val urlLoadSuccessLiveData = TorvilioMutableLiveData<Event<Boolean>>()

    override fun onEventReceived(jsEvent: ValuationJsEvent) {
        // Only the advert and valuation-form events lead to navigation, and each one posts a
        // single Event on the navigation stream.
        when (jsEvent) {
            is ValuationJsEvent.OpenAdvertDetailsEvent -> openAdvertDetails(jsEvent.advertId)
            is ValuationJsEvent.OpenValuationFormEvent -> openValuationForm()
            // Back, posting and sharing are not offered on the report page.
            else -> Unit
        }
    }

    override fun onUrlOverride(url: String) {}

    override fun onPageLoadStarted() {
        // This is raised a second time after loadWebView has already set it, so observers may see
        // true twice in a row.
        loadProgressLiveData.value = Event(true)
    }

    override fun onPageLoaded(url: String) {
        // Success is posted before progress is cleared, so an observer that reacts to progress
        // ending already has the outcome.
        urlLoadSuccessLiveData.value = Event(true)
        loadProgressLiveData.value = Event(false)

        // Sent only here, so failed loads and offline attempts never log a report view.
        sendValuationReportViewEvent()
    }

    override fun onPageLoadFailed(url: String) {
        urlLoadSuccessLiveData.value = Event(false)
        loadProgressLiveData.value = Event(false)
    }

    val webViewActionLiveData: LiveData<Event<ValuationWebViewAction>>
        get() = valuationWebViewActionLiveData

    val navigationLiveData: LiveData<Event<ValuationNavigationEvent>>
        get() = valuationNavigationLiveData

    fun getLoadProgressLiveData(): LiveData<Event<Boolean>> = loadProgressLiveData

    fun getUrlLoadSuccessLiveData(): LiveData<Event<Boolean>> = urlLoadSuccessLiveData

    /**
     * When offline, no LoadUrl is emitted at all; the streams receive the same values as a failed
     * page load, so the screen shows its failure state.
     */
    fun onLoadWebView() {
        if (Util.isOnline()) {
            loadWebView()
        } else {
            urlLoadSuccessLiveData.value = Event(false)
            loadProgressLiveData.value = Event(false)
        }
    }

    /**
     * Skips the connectivity check, so every retry emits a new LoadUrl whether or not the device
     * is online.
     */
    fun onRetryClicked() {
        loadWebView()
    }

    private fun loadWebView() {
        loadProgressLiveData.value = Event(true)
        valuationWebViewActionLiveData.value = Event(
            ValuationWebViewAction.LoadUrl(
                getValuationWebViewUrl(reportId ?: ""),
                webViewHeadersFactory.httpHeaders()
            )
        )
    }

    private fun openAdvertDetails(advertId: Long) {
        valuationNavigationLiveData.value = Event(ValuationNavigationEvent.OpenAdvertDetails(advertId))
    }

    private fun openValuationForm() {
        valuationNavigationLiveData.value = Event(ValuationNavigationEvent.OpenValuationForm)
    }

    private fun getValuationWebViewUrl(reportId: String): String = "$webViewUrl$VALUATION_REPORT_URL$reportId"

    private fun sendValuationReportViewEvent() {
        analyticsFacade.sendEvent("view_valuation_report_page")
    }
}
