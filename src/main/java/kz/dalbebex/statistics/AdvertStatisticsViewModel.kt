/*
 * Backs the advert statistics web screen, exposing title, action and page state as read-only
 * LiveData over private mutable holders. onStart publishes the title and a Load action carrying
 * headers from the factory, and onRetryClicked publishes Retry. As the web client callback it maps
 * page start, finish and error to Loading, LoadFinished and Error; as the JS callback it turns the
 * promotion event into a ShowPromotion action.
 */
package kz.dalbebex.statistics

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import kz.dalbebex.statistics.model.StatisticsWebViewAction
import kz.dalbebex.statistics.model.StatisticsWebViewJsData
import kz.dalbebex.statistics.model.StatisticsWebViewState
import kz.dalbebex.web.WebViewHeadersFactory

class AdvertStatisticsViewModel(
    private val webViewHeadersFactory: WebViewHeadersFactory
) : ViewModel(),
    AdvertStatisticsWebClientCallback,
    AdvertStatisticsWebViewJsCallBack {

    private val mutableTitleLiveData = MutableLiveData<String>()
    val titleLiveData: LiveData<String> get() = mutableTitleLiveData

    private val mutableActionLiveData = MutableLiveData<StatisticsWebViewAction>()
    val actionLiveData: LiveData<StatisticsWebViewAction> get() = mutableActionLiveData

    private val mutableStateLiveData = MutableLiveData<StatisticsWebViewState>()
    val webViewStateLiveData: LiveData<StatisticsWebViewState> get() = mutableStateLiveData

    fun onStart(title: String, url: String) {
        mutableTitleLiveData.value = title
        mutableActionLiveData.value = StatisticsWebViewAction.Load(
            url = url,
            extraHeaders = webViewHeadersFactory.httpHeaders()
        )
    }

    fun onRetryClicked() {
        mutableActionLiveData.value = StatisticsWebViewAction.Retry
    }

    override fun onPageStarted() {
        mutableStateLiveData.value = StatisticsWebViewState.Loading
    }

    override fun onPageFinished() {
        mutableStateLiveData.value = StatisticsWebViewState.LoadFinished
    }

    override fun onReceivedError() {
        mutableStateLiveData.value = StatisticsWebViewState.Error
    }

    override fun handleJsEvent(webViewJsData: StatisticsWebViewJsData) {
        // Only SHOW_ADVERT_PROMOTION_JS_EVENT_NAME is handled; any other name is ignored, and a
        // missing payload yields a null url.
        when (webViewJsData.name) {
            SHOW_ADVERT_PROMOTION_JS_EVENT_NAME -> {
                // postValue, unlike the value setter used elsewhere, may be called from any thread
                // and delivers on the main thread.
                mutableActionLiveData.postValue(
                    StatisticsWebViewAction.ShowPromotion(
                        url = webViewJsData.payload?.receiptUrl
                    )
                )
            }
        }
    }
}
