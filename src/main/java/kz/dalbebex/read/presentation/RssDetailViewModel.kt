/*
 * Holds the state of an RSS detail web screen and turns page, video and JavaScript events into
 * LiveData streams for the view. On creation it queues a Load action for the given url with
 * headers from the factory. Later JS events post OpenInBrowser or NavigateToArticle, and a retry
 * click sets Retry, all on that same action stream. Page callbacks drive the load state, while the
 * Chrome client's callbacks drive the full-screen video state.
 */
package kz.dalbebex.read.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.dalbebex.read.data.RssJsData
import kz.dalbebex.read.presentation.callback.RssJsCallback
import kz.dalbebex.read.presentation.model.VideoViewState
import kz.dalbebex.read.presentation.model.WebViewAction
import kz.dalbebex.read.presentation.model.WebViewState
import kz.dalbebex.web.WebViewHeadersFactory

/**
 * Compared against RssJsData.name to pick the action for a JS event.
 */
private const val ACTION_SHOW_IN_BROWSER: String = "ShowInBrowser"

private const val ACTION_SHOW_GUIDE: String = "ShowGuideNote"

internal class RssDetailViewModel(
    private val url: String,
    private val webViewHeadersFactory: WebViewHeadersFactory,
) : ViewModel(), RssJsCallback, RssWebViewController {

    private val _webViewActionLiveData = TorvilioMutableLiveData<WebViewAction>()
    val webViewActionLiveData: LiveData<WebViewAction> = _webViewActionLiveData

    private val _webViewStateLiveData = MutableLiveData<WebViewState>()
    val webViewStateLiveData: LiveData<WebViewState> = _webViewStateLiveData

    private val _videoViewStateLiveData = MutableLiveData<VideoViewState>()
    val videoViewStateLiveData: LiveData<VideoViewState> = _videoViewStateLiveData

    init {
        // Set through value in init, so the Load action is already held when the view first
        // observes.
        _webViewActionLiveData.value = WebViewAction.Load(
            url = url,
            extraHeaders = webViewHeadersFactory.httpHeaders() as HashMap<String, String>
        )
    }

    override fun handleJsEvent(jsData: RssJsData) {
        // Events without a payload or receipt URL are dropped, as are names matching neither
        // constant.
        val receiptUrl = jsData.payload?.receiptUrl ?: return
        val action = when (jsData.name) {
            ACTION_SHOW_IN_BROWSER -> WebViewAction.OpenInBrowser(receiptUrl)
            ACTION_SHOW_GUIDE -> WebViewAction.NavigateToArticle(receiptUrl)
            else -> return
        }
        // postValue is used because this is reached from a JavascriptInterface method, which
        // WebView calls off the main thread.
        _webViewActionLiveData.postValue(action)
    }

    override fun onPageLoadStarted() {
        _webViewStateLiveData.value = WebViewState.Loading
    }

    override fun onPageLoaded() {
        _webViewStateLiveData.value = WebViewState.Success
    }

    override fun onPageError() {
        _webViewStateLiveData.value = WebViewState.Error
    }

    override fun showFullScreenVideo() {
        _videoViewStateLiveData.value = VideoViewState.ShowFullScreen
    }

    override fun hideFullScreenVideo() {
        _videoViewStateLiveData.value = VideoViewState.HideFullScreen
    }

    fun onRetryButtonClicked() {
        _webViewActionLiveData.value = WebViewAction.Retry
    }
}
