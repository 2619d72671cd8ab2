/*
 * Runs the valuation web page's screen logic. When the screen asks it to load, it checks
 * connectivity and emits a LoadUrl action built from the base URL, the valuation path and the
 * factory's headers. The web client callbacks then report progress and success or failure back
 * through Event LiveData. Messages from the page arrive through onEventReceived and become a back
 * action, a navigation event, or a coroutine that replaces the saved post-advert data on the IO
 * dispatcher before navigating. The page-view analytics event is sent at most once per view model
 * instance.
 */
package kz.dalbebex.valuation.presentation

import androidx.lifecycle.LiveData
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.analytics.core.domain.model.AnalyticsModel
import kz.albevo.analytics.core.domain.model.EventParameter
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.dalbebex.post.domain.ClearPostAdvertDataUseCase
import kz.dalbebex.post.domain.LocalAdvertRepository
import kz.dalbebex.utils.CoroutineViewModel
import kz.dalbebex.utils.Event
import kz.dalbebex.utils.Util
import kz.dalbebex.valuation.domain.models.ValuationJsEvent
import kz.dalbebex.valuation.presentation.listener.ValuationJsEventListener
import kz.dalbebex.valuation.presentation.model.ValuationNavigationEvent
import kz.dalbebex.valuation.presentation.model.ValuationWebViewAction
import kz.dalbebex.web.WebContract
import kz.dalbebex.web.WebViewHeadersFactory

/**
 * Appended to webViewUrl with no separator, so the base must end with a slash: a base of "a/"
 * gives "a/webview/valuation".
 */
private const val VALUATION_URL = "webview/valuation"

class ValuationViewModel(
    private val advertRepository: LocalAdvertRepository,
    private val clearPostAdvertDataUseCase: ClearPostAdvertDataUseCase,
    private val webViewUrl: String,
    private val webViewHeadersFactory: WebViewHeadersFactory,
    private val analyticsFacade: AnalyticsFacade,
    private val source: String? = null,
    uiContext: CoroutineContext = Dispatchers.Main,
) : CoroutineViewModel(uiContext), ValuationJsEventListener, WebContract.WebClientCallback {

    /**
     * Set after the first successful load, so retries or reloads that call onPageLoaded again do
     * not resend the view event. It lives only in this instance.
     */
    private var isValuationViewEventSent: Boolean = false

    private val valuationWebViewActionLiveData: TorvilioMutableLiveData<Event<ValuationWebViewAction>> = TorvilioMutableLiveData()

    private val valuationNavigationLiveData: TorvilioMutableLiveData<Event<ValuationNavigationEvent>> = TorvilioMutableLiveData()

    /**
     * Set true when a page starts loading, on each loadWebView and while post-advert data is
     * saved. Set false when a load finishes, fails, is skipped offline, or saving ends.
     */
    private val loadProgressLiveData: TorvilioMutableLiveData<Event<Boolean>> = TorvilioMutableLiveData()

    private val urlLoadSuccessLiveData: TorvilioMutableLiveData<Event<Boolean>> = TorvilioMutableLiveData()

    val webViewActionLiveData: LiveData<Event<ValuationWebViewAction>>
        get() = valuationWebViewActionLiveData

    fun getLoadProgressLiveData(): LiveData<Event<Boolean>> = loadProgressLiveData

    fun getUrlLoadSuccessLiveData(): LiveData<Event<Boolean>> = urlLoadSuccessLiveData

    val navigationLiveData: LiveData<Event<ValuationNavigationEvent>>
        get() = valuationNavigationLiveData

    override fun onEventReceived(jsEvent: ValuationJsEvent) {
        // A back request from the page goes through onBackPressed, so the screen sees the same
        // GoBack action as for the device back button.
        when (jsEvent) {
            is ValuationJsEvent.GoBackEvent -> onBackPressed()
            is ValuationJsEvent.OpenAdvertDetailsEvent -> openAdvertDetails(jsEvent.advertId)
            is ValuationJsEvent.ShareValuationReportEvent -> shareReport(jsEvent.reportUrl)
            is ValuationJsEvent.OpenPostAdvertEvent ->
                openPostAdvert(jsEvent.categoryId, jsEvent.params, jsEvent.evaluatedPrice)
            // The valuation form is this page itself.
            is ValuationJsEvent.OpenValuationFormEvent -> Unit
        }
    }

    override fun onPageLoadStarted() {
        loadProgressLiveData.value = Event(true)
    }

    override fun onPageLoaded(url: String) {
        urlLoadSuccessLiveData.value = Event(true)
        loadProgressLiveData.value = Event(false)

        if (!isValuationViewEventSent) {
            sendValuationViewEvent()
            isValuationViewEventSent = true
        }
    }

    override fun onPageLoadFailed(url: String) {
        urlLoadSuccessLiveData.value = Event(false)
        loadProgressLiveData.value = Event(false)
    }

    override fun onUrlOverride(url: String) {
    }

    fun onLoadWebView() {
        // Offline, the load is reported as failed without a LoadUrl action. onRetryClicked skips
        // this check and always emits a LoadUrl.
        if (Util.isOnline()) {
            loadWebView()
        } else {
            urlLoadSuccessLiveData.value = Event(false)
            loadProgressLiveData.value = Event(false)
        }
    }

    fun onRetryClicked() {
        loadWebView()
    }

    fun onBackPressed() {
        valuationWebViewActionLiveData.value = Event(ValuationWebViewAction.GoBack)
    }

    private fun loadWebView() {
        loadProgressLiveData.value = Event(true)
        valuationWebViewActionLiveData.value = Event(
            ValuationWebViewAction.LoadUrl(
                getValuationWebViewUrl(),
                webViewHeadersFactory.httpHeaders(),
            )
        )
    }

    private fun openAdvertDetails(advertId: Long) {
        valuationNavigationLiveData.value = Event(ValuationNavigationEvent.OpenAdvertDetails(advertId))
    }

    private fun shareReport(reportUrl: String) {
        // An empty report URL produces neither a navigation event nor the share analytics event.
        if (reportUrl.isEmpty()) {
            return
        }
        valuationNavigationLiveData.value = Event(ValuationNavigationEvent.ShareReport(reportUrl))
        analyticsFacade.sendEvent("share_valuation_click")
    }

    private fun sendValuationViewEvent() {
        analyticsFacade.sendEvent(
            "view_valuation_page",
            listOfNotNull(createEventOriginParameter())
        )
    }

    /**
     * Returns null for a null or empty source, so listOfNotNull sends the view event with no
     * parameters. A source of "main" gives one event_origin parameter.
     */
    private fun createEventOriginParameter(): AnalyticsModel? {
        return if (source.isNullOrEmpty()) {
            null
        } else {
            return EventParameter("event_origin", source)
        }
    }

    private fun getValuationWebViewUrl(): String {
        return "$webViewUrl$VALUATION_URL"
    }

    private fun openPostAdvert(categoryId: Int, postParameters: Map<String, Any>, evaluatedPrice: String?) {
        // Runs on uiContext, so LiveData is set there while storage work switches to IO.
        // Navigation is emitted only after both storage steps return.
        launch {
            updatePostParameters(categoryId, postParameters, evaluatedPrice)
            valuationNavigationLiveData.value = Event(ValuationNavigationEvent.OpenPostAdvertEvent(categoryId))
        }
    }

    private suspend fun updatePostParameters(categoryId: Int, postParameters: Map<String, Any>, evaluatedPrice: String?) {
        loadProgressLiveData.value = Event(true)
        // Clearing comes first, so the post flow starts from the valuation's category, parameters
        // and price alone rather than mixed with earlier saved data.
        clearSavedPostAdvertData()
        saveValuationParams(categoryId, postParameters, evaluatedPrice)
        // If either storage call throws, this line is not reached: progress stays true and no
        // navigation event is emitted.
        loadProgressLiveData.value = Event(false)
    }

    private suspend fun clearSavedPostAdvertData() = withContext(Dispatchers.IO) {
        clearPostAdvertDataUseCase()
    }

    private suspend fun saveValuationParams(
        categoryId: Int,
        postParameters: Map<String, Any>,
        evaluatedPrice: String?
    ) = withContext(Dispatchers.IO) {
        // Category, parameters and price are saved as three separate repository calls, in this
        // order, on the IO dispatcher.
        advertRepository.saveSelectedCategoryId(categoryId)
        advertRepository.saveParameters(postParameters)
        // The evaluated price is stored under its own key even when there is none (as an empty string).
        advertRepository.saveValuationResultParameters(
            mapOf(
                "evaluated_price" to evaluatedPrice.orEmpty()
            )
        )
    }
}
