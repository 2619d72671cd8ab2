/*
 * Holds the state of the payment bill web page and publishes it through three LiveData streams:
 * commands for the WebView, page load state, and deeplinks. onStart either emits a Load of the
 * initial url with its headers or, when a snapshot containing SAVED_STATE_KEY was stored by
 * onSaveInstanceState, emits Restored with that snapshot instead. Page callbacks map to Loading,
 * Error and LoadFinished, and JS events carrying a receipt url become navigation to payment
 * details.
 */
package kz.albevo.paymentbill.presentation

import androidx.lifecycle.LiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.paymentbill.data.model.PaymentBillJsData
import kz.albevo.paymentbill.presentation.callback.PaymentBillJsCallback
import kz.albevo.paymentbill.presentation.controller.PaymentBillWebViewController
import kz.albevo.paymentbill.presentation.model.WebViewAction
import kz.albevo.paymentbill.presentation.model.WebViewState
import kz.albevo.sdk.mvvm.CoroutineViewModel
import kz.albevo.webview_utils.domain.DeeplinkEventListener
import kotlin.coroutines.CoroutineContext

/**
 * Обрабатывает логику страницы с чеками оплаты.
 *
 * @param url адрес страницы, который вебвью откроет первоначально.
 * @param extraHeaders дополнительные заголовки для загрузки страницы.
 */
class PaymentBillViewModel(
    private val url: String,
    private val extraHeaders: Map<String, String>,
    override val uiContext: CoroutineContext = Dispatchers.Main
) : CoroutineViewModel(), PaymentBillJsCallback, PaymentBillWebViewController, DeeplinkEventListener {

    private val _webViewActionLiveData = TorvilioMutableLiveData<WebViewAction>()
    val webViewActionLiveData: LiveData<WebViewAction> = _webViewActionLiveData

    private val _webViewStateLiveData = TorvilioMutableLiveData<WebViewState>()
    val webViewStateLiveData: LiveData<WebViewState> = _webViewStateLiveData

    private val _deeplinkLiveData = TorvilioMutableLiveData<String>()
    val deeplinkLiveData: LiveData<String> = _deeplinkLiveData

    /**
     * Last snapshot from onSaveInstanceState; Restored receives this map itself, not a copy.
     */
    private val stateMap = mutableMapOf<String, Any>()

    override fun handleJsEvent(paymentBillJsData: PaymentBillJsData) {
        // A null payload or receiptUrl emits nothing; a missing title becomes "", so {receiptUrl:
        // r, title: null} yields NavigateToPayDetails("", r).
        paymentBillJsData.payload?.let {
            val receiptUrl = it.receiptUrl ?: return
            val title = it.title ?: ""
            val action = WebViewAction.NavigateToPayDetails(
                title = title,
                payDetailsLink = receiptUrl
            )
            _webViewActionLiveData.postValue(action)
        }
    }

    override fun onCallEvent(phone: String) {
        val action = WebViewAction.OpenDialer(phone)
        _webViewActionLiveData.setValue(action)
    }

    override fun onPageLoadStarted() {
        _webViewStateLiveData.setValue(WebViewState.Loading)
    }

    override fun onPageError() {
        _webViewStateLiveData.setValue(WebViewState.Error)
    }

    override fun onPageLoaded() {
        _webViewStateLiveData.setValue(WebViewState.LoadFinished)
    }

    override fun navigateToDeeplink(url: String) {
        // Runs in the view model's coroutine scope, whose uiContext defaults to Dispatchers.Main.
        launch {
            _deeplinkLiveData.value = url
        }
    }

    fun onStart() {
        if (hasSavedState()) {
            _webViewStateLiveData.setValue(WebViewState.Restored(stateMap))
            return
        }
        val action = WebViewAction.Load(url = url, extraHeaders = extraHeaders)
        _webViewActionLiveData.setValue(action)
    }

    fun onSaveInstanceState(stateMap: Map<String, Any>) {
        // Clearing first keeps keys from an older snapshot out of the new one.
        this.stateMap.clear()
        this.stateMap.putAll(stateMap)
    }

    fun onRetryClicked() {
        val action = WebViewAction.Retry
        _webViewActionLiveData.setValue(action)
    }

    /**
     * Only the key counts: a non-empty snapshot without SAVED_STATE_KEY still leads to a fresh
     * Load.
     */
    private fun hasSavedState() = stateMap.containsKey(SAVED_STATE_KEY)
}
