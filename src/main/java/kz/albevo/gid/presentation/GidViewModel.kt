/*
 * Holds one page's url and headers and turns WebView and page-script events into LiveData for the
 * fragment: page callbacks set WebViewState, while start, retry and script messages produce
 * WebViewAction. It outlives fragment recreation, so the Bundle kept in stateMap decides whether
 * onStart restores the WebView or loads the url again.
 */
package kz.albevo.gid.presentation

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.gid.data.model.GidJsData
import kz.albevo.gid.presentation.callback.GidJsCallback
import kz.albevo.gid.presentation.controller.GidWebViewController
import kz.albevo.gid.presentation.model.WebViewAction
import kz.albevo.gid.presentation.model.WebViewState

private const val ACTION_SHOW_IN_BROWSER = "ShowInBrowser"
private const val ACTION_SHOW_GUIDE = "ShowGuideNote"
const val SAVED_STATE_KEY = "saved_state"

internal class GidViewModel(
    private val url: String,
    private val extraHeaders: Map<String, String>
) : ViewModel(), GidJsCallback, GidWebViewController {

    private val webViewActionLiveData = TorvilioMutableLiveData<WebViewAction>()
    fun getWebViewActionLiveData(): LiveData<WebViewAction> = webViewActionLiveData

    private val webViewStateLiveData = TorvilioMutableLiveData<WebViewState>()
    fun getWebViewStateLiveData(): LiveData<WebViewState> = webViewStateLiveData

    private val stateMap = mutableMapOf<String, Any>()

    override fun handleJsEvent(gidJsData: GidJsData) {
        // Events without a payload receiptUrl or without a name are ignored, and unknown names
        // give no action.
        val receiptUrl = gidJsData.payload?.receiptUrl ?: return
        val action = gidJsData.name ?: return

        val webViewAction: WebViewAction? = when (action) {
            ACTION_SHOW_GUIDE -> {
                val articleTitle = gidJsData.payload.title ?: ""
                WebViewAction.NavigateToArticle(articleTitle, receiptUrl, headersFor(receiptUrl))
            }
            ACTION_SHOW_IN_BROWSER -> WebViewAction.OpenInBrowser(receiptUrl)
            else -> null
        }
        webViewAction?.let {
            // This is reached through the JavaScript bridge, which calls in off the main thread,
            // so the action is posted rather than set.
            webViewActionLiveData.postValue(it)
        }
    }

    override fun onPageLoadStarted() {
        webViewStateLiveData.value = WebViewState.Loading
    }

    override fun onPageError() {
        webViewStateLiveData.value = WebViewState.Error
    }

    override fun onPageLoaded() {
        webViewStateLiveData.value = WebViewState.LoadFinished
    }

    fun onStart() {
        if (hasSavedState()) {
            webViewStateLiveData.value = WebViewState.Restored(stateMap)
        } else {
            webViewActionLiveData.value = WebViewAction.Load(url, extraHeaders)
        }
    }

    fun onSaveInstanceState(stateMap: Map<String, Any>) {
        // Replaces rather than merges, so only the newest saved bundle is kept.
        this.stateMap.clear()
        this.stateMap.putAll(stateMap)
    }

    fun onRetryClicked() {
        webViewActionLiveData.value = WebViewAction.Retry
    }

    private fun hasSavedState() = stateMap.containsKey(SAVED_STATE_KEY)

    private fun headersFor(targetUrl: String): HashMap<String, String> {
        val target = Uri.parse(targetUrl)
        val origin = Uri.parse(url)
        val sameOrigin = target.scheme != null &&
            target.scheme.equals(origin.scheme, ignoreCase = true) &&
            target.host != null &&
            target.host.equals(origin.host, ignoreCase = true) &&
            target.port == origin.port
        return if (sameOrigin) extraHeaders as HashMap<String, String> else HashMap()
    }
}
