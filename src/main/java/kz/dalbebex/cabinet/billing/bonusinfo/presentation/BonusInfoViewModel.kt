/*
 * Drives the bonus info screen. It builds page URLs by appending fixed paths to the base
 * webViewUrl and publishes load actions, progress, success and navigation through read-only
 * LiveData. It receives page lifecycle callbacks from the web client and script events from the
 * JavaScript callback, and turns both into updates on those streams. Analytics is reported when
 * the screen is created and when balance history is opened.
 */
package kz.dalbebex.cabinet.billing.bonusinfo.presentation

import androidx.lifecycle.LiveData
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.dalbebex.cabinet.billing.bonusinfo.domain.models.BonusInfoJavaScriptEvent
import kz.dalbebex.cabinet.billing.bonusinfo.presentation.listener.BonusInfoJavaScriptEventListener
import kz.dalbebex.cabinet.billing.bonusinfo.presentation.model.BonusInfoScreenNavigationEvent
import kz.dalbebex.cabinet.billing.bonusinfo.presentation.model.BonusInfoWebViewAction
import kz.dalbebex.cabinet.billing.domain.AccountBillingAnalyticsFacade
import kz.dalbebex.utils.CoroutineViewModel
import kz.dalbebex.web.WebContract
import kz.dalbebex.web.WebViewHeadersFactory

/**
 * Each path is appended to webViewUrl with no separator added. A base of X therefore yields
 * X/webview/account-bonuses.
 */
private const val BONUS_INFO_URL = "/webview/account-bonuses"
private const val PAY_HISTORY_URL = "/webview/account-log"

class BonusInfoViewModel(
    private val webViewUrl: String,
    private val webViewHeadersFactory: WebViewHeadersFactory,
    private val accountBillingAnalyticsFacade: AccountBillingAnalyticsFacade,
    uiContext: CoroutineContext = Dispatchers.Main
) : CoroutineViewModel(uiContext), WebContract.WebClientCallback, BonusInfoJavaScriptEventListener {

    /**
     * Mutable backing fields stay private. The activity sees them only through the LiveData
     * getters below.
     */
    private val _bonusInfoWebViewActionLiveData =
        TorvilioMutableLiveData<BonusInfoWebViewAction>()

    private val _navigationLiveData =
        TorvilioMutableLiveData<BonusInfoScreenNavigationEvent>()

    private val _loadProgressLiveData = TorvilioMutableLiveData<Boolean>()

    private val _urlLoadSuccessLiveData = TorvilioMutableLiveData<Boolean>()

    val webViewActionLiveData: LiveData<BonusInfoWebViewAction>
        get() = _bonusInfoWebViewActionLiveData

    val navigationLiveData: LiveData<BonusInfoScreenNavigationEvent>
        get() = _navigationLiveData

    val urlLoadSuccessLiveData: LiveData<Boolean>
        get() = _urlLoadSuccessLiveData

    val loadProgressLiveData: LiveData<Boolean>
        get() = _loadProgressLiveData

    init {
        // Runs once per view model instance, so recreating the activity, which keeps the same view
        // model, does not log the screen again.
        accountBillingAnalyticsFacade.onBonusInfoScreenOpened()
    }

    fun onStart(isInetConnected: Boolean) {
        // When offline, progress is never switched on and false goes straight to success, which
        // makes the activity show the no-connection view.
        if (isInetConnected) {
            _loadProgressLiveData.value = true
            // Progress is set before the action so the bar is already visible when loading begins.
            // Headers are requested fresh on every load.
            _bonusInfoWebViewActionLiveData.value =
                BonusInfoWebViewAction.LoadUrl(getBonusInfoWebViewUrl(), webViewHeadersFactory.httpHeaders())
        } else {
            _urlLoadSuccessLiveData.value = false
        }
    }

    fun onRetryClicked() {
        // This path does not check connectivity. Whether the retry worked is reported only by
        // onPageLoaded or onPageLoadFailed.
        _bonusInfoWebViewActionLiveData.value =
            BonusInfoWebViewAction.LoadUrl(getBonusInfoWebViewUrl(), webViewHeadersFactory.httpHeaders())
        _loadProgressLiveData.value = true
    }

    /**
     * события от JavaScript
     */
    override fun onEventReceived(bonusInfoJavaScriptEvent: BonusInfoJavaScriptEvent) {
        when (bonusInfoJavaScriptEvent) {
            is BonusInfoJavaScriptEvent.OpenBalanceHistoryEvent -> {
                openBalanceHistory()
            }
        }
    }

    /**
     * методы WeveView
     */
    override fun onPageLoadStarted() {
        // Called by the web client at every page start, so each navigation inside the page shows
        // progress again.
        _loadProgressLiveData.value = true
    }

    override fun onPageLoaded(url: String) {
        // Success swaps the no-connection view back to the WebView and stops progress.
        _urlLoadSuccessLiveData.value = true
        _loadProgressLiveData.value = false
    }

    override fun onPageLoadFailed(url: String) {
        // Failure hides the WebView behind the no-connection view and stops progress.
        _urlLoadSuccessLiveData.value = false
        _loadProgressLiveData.value = false
    }

    override fun onUrlOverride(url: String) {
        // URLs that the web client chooses to override open in an external browser instead of
        // inside the WebView.
        _bonusInfoWebViewActionLiveData.value =
            BonusInfoWebViewAction.OpenBrowser(
                url = url
            )
    }

    /**
     * обработка перехода на историю баланса
     */
    private fun openBalanceHistory() {
        // History gets its own URL and a fresh set of headers, carried in the navigation event for
        // the activity to open.
        _navigationLiveData.value = BonusInfoScreenNavigationEvent.OpenBalanceHistory(
            getPaymentHistoryUrl(),
            webViewHeadersFactory.httpHeaders() as HashMap<String, String>
        )
        accountBillingAnalyticsFacade.onAccountHistoryClick()
    }

    /**
     * For example, a webViewUrl of X gives X/webview/account-bonuses, and the history URL below
     * gives X/webview/account-log.
     */
    private fun getBonusInfoWebViewUrl() = "$webViewUrl$BONUS_INFO_URL"

    private fun getPaymentHistoryUrl() = "$webViewUrl$PAY_HISTORY_URL"
}
