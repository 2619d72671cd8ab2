/*
 * Holds the state of a web-based support guide screen and exposes it as LiveData: the URL to load,
 * the page loading state and one-off navigation commands. A web view client reports load progress
 * through the three onPageLoad callbacks. Events decoded from the page's JavaScript arrive through
 * onReceive and become navigation commands or analytics calls. Nothing loads until onStart emits
 * the URL.
 */
package kz.dalbebex.supportguide.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.dalbebex.supportguide.presentation.callback.SupportGuideJsEventListener
import kz.dalbebex.supportguide.presentation.client.SupportGuideWebViewClientListener
import kz.dalbebex.supportguide.presentation.model.Analytics
import kz.dalbebex.supportguide.presentation.model.CloseSupportGuideScreen
import kz.dalbebex.supportguide.presentation.model.HideNativeToolbar
import kz.dalbebex.supportguide.presentation.model.NavigateToPrevScreen
import kz.dalbebex.supportguide.presentation.model.OpenCareServiceChatScreen
import kz.dalbebex.supportguide.presentation.model.OpenSupport
import kz.dalbebex.supportguide.presentation.model.PageLoadingState
import kz.dalbebex.supportguide.presentation.model.SupportGuideJsEvent
import kz.dalbebex.supportguide.presentation.model.SupportGuideNavigation

class SupportGuideWebViewModel(
    private val analyticsFacade: AnalyticsFacade,
    private val url: String
) : ViewModel(), SupportGuideContract.Controller, SupportGuideContract.LiveDataProvider, SupportGuideWebViewClientListener, SupportGuideJsEventListener {

    private val mutableWebViewUrlLiveData = TorvilioMutableLiveData<String>()
    override val webViewUrlLiveData: LiveData<String> = mutableWebViewUrlLiveData

    private val mutablePageLoadingStateLiveData = TorvilioMutableLiveData<PageLoadingState>()
    override val pageLoadingStateLiveData: LiveData<PageLoadingState> = mutablePageLoadingStateLiveData

    private val mutableNavigationLiveData = TorvilioMutableLiveData<SupportGuideNavigation>()
    override val navigationLiveData: LiveData<SupportGuideNavigation> = mutableNavigationLiveData

    override fun onStart() {
        mutableWebViewUrlLiveData.value = url
    }

    override fun onRetryButtonClicked() {
        // Retry emits the same URL again and sets LOADING straight away, so the observed state
        // leaves FAILED before the client's onPageLoadStarted arrives.
        mutableWebViewUrlLiveData.value = url
        mutablePageLoadingStateLiveData.value = PageLoadingState.LOADING
    }

    override fun onCloseButtonClicked() {
        mutableNavigationLiveData.value = CloseSupportGuideScreen
    }

    override fun onPageLoadStarted() {
        mutablePageLoadingStateLiveData.value = PageLoadingState.LOADING
    }

    override fun onPageLoadSucceeded() {
        mutablePageLoadingStateLiveData.value = PageLoadingState.SUCCEEDED
    }

    override fun onPageLoadFailed() {
        mutablePageLoadingStateLiveData.value = PageLoadingState.FAILED
    }

    override fun onReceive(event: SupportGuideJsEvent) {
        when (event) {
            is OpenSupport -> {
                // postValue is used instead of setValue because JavaScript interface calls run on
                // a WebView background thread. If several values are posted before the main thread
                // runs, only the last one is delivered.
                mutableNavigationLiveData.postValue(OpenCareServiceChatScreen(event.text))
            }
            is NavigateToPrevScreen -> {
                // The page's back request produces the same command as the close button.
                mutableNavigationLiveData.postValue(CloseSupportGuideScreen)
            }
            is Analytics -> handleAnalyticsEvent(event)
            is HideNativeToolbar -> {
            }
        }
    }

    private fun handleAnalyticsEvent(event: Analytics) {
        // Name and params may both be empty when the page's payload lacked them, because the
        // mapper defaults both.
        analyticsFacade.sendEvent(event.eventName, event.params)
    }
}
