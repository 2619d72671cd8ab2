/*
 * Backs a WebView reading screen through LiveData that the view observes. onLoadWebView or
 * onRetryClicked emits a LoadUrl action with the formatted URL and the headers from
 * WebViewHeadersFactory. The WebView and chrome client callbacks then update the progress, success
 * and full-screen video state. JavaScript events become either a back action or navigation events.
 * All state lives in the private LiveData fields, and the view only sees them through their
 * read-only LiveData views.
 */
package kz.dalbebex.read.presentation

import androidx.lifecycle.LiveData
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.dalbebex.read.domain.models.ReadJsEvent
import kz.dalbebex.read.presentation.callback.ReadWebChromeClientListener
import kz.dalbebex.read.presentation.callback.ReadWebViewClientListener
import kz.dalbebex.read.presentation.listener.ReadJsEventListener
import kz.dalbebex.read.presentation.model.ReadNavigationEvent
import kz.dalbebex.read.presentation.model.ReadWebViewAction
import kz.dalbebex.read.presentation.model.VideoViewState
import kz.dalbebex.utils.CoroutineViewModel
import kz.dalbebex.utils.Util
import kz.dalbebex.web.WebViewHeadersFactory

private const val CONTENT_KEY = "/content"

private const val WEB_VIEW_KEY = "/webview"

private const val WEB_VIEW_CONTENT_KEY = "/webview/content"

/**
 * url is optional; when it is null, loading requests an empty URL instead of being skipped.
 */
class ReadViewModel(
    private val url: String? = null,
    private val webViewHeadersFactory: WebViewHeadersFactory,
    uiContext: CoroutineContext = Dispatchers.Main
) : CoroutineViewModel(uiContext), ReadWebViewClientListener, ReadWebChromeClientListener,
    ReadJsEventListener {

    private val readWebViewActionLiveData = TorvilioMutableLiveData<ReadWebViewAction>()
    private val readNavigationLiveData = TorvilioMutableLiveData<ReadNavigationEvent>()
    private val loadProgressLiveData = TorvilioMutableLiveData<Boolean>()
    private val urlLoadSuccessLiveData = TorvilioMutableLiveData<Boolean>()
    private val videoViewStateLiveData = TorvilioMutableLiveData<VideoViewState>()

    val webViewActionLiveData: LiveData<ReadWebViewAction> = readWebViewActionLiveData

    fun getLoadProgressLiveData(): LiveData<Boolean> = loadProgressLiveData

    fun getUrlLoadSuccessLiveData(): LiveData<Boolean> = urlLoadSuccessLiveData

    val navigationLiveData: LiveData<ReadNavigationEvent> = readNavigationLiveData

    fun getVideoViewStateLiveData(): LiveData<VideoViewState> = videoViewStateLiveData

    /**
     * When offline, no load action is emitted; the screen is reported as a failed load with
     * progress hidden.
     */
    fun onLoadWebView() {
        if (Util.isOnline()) {
            loadWebView()
        } else {
            urlLoadSuccessLiveData.value = false
            loadProgressLiveData.value = false
        }
    }

    /**
     * Retry bypasses the online check, so it always emits a LoadUrl action, even while offline.
     */
    fun onRetryClicked() {
        loadWebView()
    }

    fun onBackPressed() {
        readWebViewActionLiveData.value = ReadWebViewAction.GoBack
    }

    private fun loadWebView() {
        // Progress is raised before the load action is emitted and is lowered only by
        // onPageLoaded, onPageLoadFailed or the offline branch of onLoadWebView.
        loadProgressLiveData.value = true
        readWebViewActionLiveData.value = ReadWebViewAction.LoadUrl(
            url = getReadWebViewUrl(),
            extraHeaders = webViewHeadersFactory.httpHeaders()
        )
    }

    private fun getReadWebViewUrl(): String {
        return url?.let { formatUrl(it) } ?: ""
    }

    private fun formatUrl(url: String): String {
        return if (url.contains(WEB_VIEW_KEY)) {
            url
        } else {
            // Point plain content URLs at their webview variant
            url.replace(CONTENT_KEY, WEB_VIEW_CONTENT_KEY)
        }
    }

    /* Implementation of ReadWebViewClientListener */

    override fun onUrlOverride(url: String) {
    }

    override fun onPageLoadStarted() {
        loadProgressLiveData.value = true
    }

    override fun onPageLoaded() {
        urlLoadSuccessLiveData.value = true
        loadProgressLiveData.value = false
    }

    override fun onPageLoadFailed() {
        urlLoadSuccessLiveData.value = false
        loadProgressLiveData.value = false
    }

    override fun onPhoneClicked(phone: String) {
        readNavigationLiveData.value = ReadNavigationEvent.OpenPhoneDialer(phone)
    }

    /* Implementation of ReadWebChromeClientListener */

    override fun onShowFullScreenVideo() {
        videoViewStateLiveData.value = VideoViewState.ShowFullScreen
    }

    override fun onHideFullScreenVideo() {
        videoViewStateLiveData.value = VideoViewState.HideFullScreen
    }

    /* Implementation of ReadJsEventListener */

    override fun onEventReceived(jsEvent: ReadJsEvent) {
        // The when covers every ReadJsEvent subtype. GoBackEvent reuses onBackPressed, so a back
        // request from the page and the back button share a single GoBack action.
        when (jsEvent) {
            is ReadJsEvent.GoBackEvent -> onBackPressed()
            is ReadJsEvent.ShareContentEvent -> shareContent(jsEvent.url)
            is ReadJsEvent.OpenDeeplinkEvent -> navigateToDeeplink(jsEvent.deeplink)
            is ReadJsEvent.ShowInBrowserEvent -> showInBrowser(jsEvent.url)
        }
    }

    private fun shareContent(url: String) {
        // An empty URL is dropped without any event; navigateToDeeplink and showInBrowser apply
        // the same guard to their input.
        if (url.isEmpty()) return
        readNavigationLiveData.value = ReadNavigationEvent.ShareContent(url)
    }

    private fun navigateToDeeplink(deeplink: String) {
        if (deeplink.isEmpty()) return
        readNavigationLiveData.value = ReadNavigationEvent.OpenDeeplink(deeplink)
    }

    private fun showInBrowser(url: String) {
        if (url.isEmpty()) return
        readNavigationLiveData.value = ReadNavigationEvent.ShowInBrowser(url)
    }
}
