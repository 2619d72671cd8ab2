/*
 * Drives a web screen that loads a per-advert page, and turns web-view, JS and deeplink callbacks
 * into LiveData for the view. Creating it sends an analytics event and records that the screen was
 * shown. onStart emits either a NO_CONNECTION error or the Page to load. Page callbacks then
 * switch progress and the error state, while back presses, JS Exit events and deeplinks go out
 * through navigationLiveData. errorLiveData is shared state: onBackPressed reads it to choose
 * between leaving and stepping back, so the page callbacks must keep it current.
 */
package kz.dalbebex.post.presentation.gov_check_service.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.kolesadesign.errorview.ErrorType
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.albevo.webview_utils.domain.DeeplinkEventListener
import kz.dalbebex.R
import kz.dalbebex.advert.services.webview.presentation.model.AdvertServicesViewData
import kz.dalbebex.post.presentation.gov_check_service.domain.GovServiceRepository
import kz.dalbebex.post.presentation.gov_check_service.domain.model.PostAdvertGovServiceEvent
import kz.dalbebex.post.presentation.gov_check_service.presentation.model.Page
import kz.dalbebex.post.presentation.gov_check_service.presentation.model.PostAdvertGovNavigation
import kz.dalbebex.post.presentation.gov_check_service.presentation.model.PostAdvertGovNavigation.GoBackWebView
import kz.dalbebex.post.presentation.gov_check_service.presentation.model.PostAdvertGovNavigation.OpenAdvertServices
import kz.dalbebex.post.presentation.gov_check_service.presentation.model.PostAdvertGovNavigation.OpenWebScreen
import kz.dalbebex.post.presentation.gov_check_service.presentation.webview.PostAdvertGovServiceJsEventListener
import kz.dalbebex.post.presentation.gov_check_service.presentation.webview.PostAdvertGovServiceWebClientCallback
import kz.dalbebex.utils.Util
import kz.dalbebex.utils.state.ProgressState
import kz.dalbebex.utils.state.ProgressState.Done
import kz.dalbebex.utils.state.ProgressState.Loading
import kz.dalbebex.web.WebViewHeadersFactory

private const val CHECK_VIEW_EVENT = "egov_advert_check_view"
const val GOV_CHECK_URL = "/webview/gov-check-fd?"
const val ID = "id="

class PostAdvertGovServiceViewModel(
    analyticsFacade: AnalyticsFacade,
    govServiceRepository: GovServiceRepository,
    private val url: String,
    private val advertServicesViewData: AdvertServicesViewData,
    private val webViewHeadersFactory: WebViewHeadersFactory,
    private val resourceManager: ResourceManager,
    private val uiContext: CoroutineDispatcher = Dispatchers.Main
) : ViewModel(), PostAdvertGovServiceWebClientCallback, PostAdvertGovServiceJsEventListener, DeeplinkEventListener,
    PostAdvertGovServiceCallback {

    /**
     * Loading while a page loads, then Done after it loads or fails.
     */
    private val _progressLiveData = MutableLiveData<ProgressState>()
    val progressLiveData: LiveData<ProgressState> get() = _progressLiveData

    private val _navigationLiveData = MutableLiveData<PostAdvertGovNavigation>()
    val navigationLiveData: LiveData<PostAdvertGovNavigation> get() = _navigationLiveData

    /**
     * Set only by onStart, and only while online.
     */
    private val _pageLiveData = MutableLiveData<Page>()
    val pageLiveData: LiveData<Page> get() = _pageLiveData

    private val _errorLiveData = MutableLiveData<ErrorType>()
    val errorLiveData: LiveData<ErrorType> get() = _errorLiveData

    /**
     * Runs once per ViewModel instance, so a configuration change that keeps the instance neither
     * resends the event nor rewrites the flag.
     */
    init {
        analyticsFacade.sendEvent(CHECK_VIEW_EVENT)
        govServiceRepository.setWasScreenShownValue()
    }

    override fun onStart() {
        // When offline, only the error is set and no page is emitted, so nothing loads until
        // onStart runs again while online.
        if (!Util.isOnline()) {
            _errorLiveData.value = ErrorType.NO_CONNECTION
        } else {
            // The advert id is appended as-is, e.g. url "/check?id=" with advertId 42 gives
            // "/check?id=42". The headers are fetched from the factory on each call.
            _pageLiveData.value = Page(url + advertServicesViewData.advertId, webViewHeadersFactory.httpHeaders())
        }
    }

    /**
     * The error check comes first. A null error value counts as NO_ERROR, so before any page
     * callback the web view's history alone decides.
     */
    override fun onBackPressed(canGoBack: Boolean) {
        // While an error is shown, leave the web screen instead of navigating back inside it
        when {
            (_errorLiveData.value ?: ErrorType.NO_ERROR) != ErrorType.NO_ERROR ->
                _navigationLiveData.value = OpenAdvertServices(advertServicesViewData)
            // The web view steps back only when there is no error and it has history. Otherwise
            // the user goes to advert services.
            canGoBack -> _navigationLiveData.value = GoBackWebView
            else -> _navigationLiveData.value = OpenAdvertServices(advertServicesViewData)
        }
    }

    override fun onPageLoadStarted() {
        _progressLiveData.value = Loading
    }

    /**
     * A successful load clears any earlier error, which lets back presses navigate inside the web
     * view again.
     */
    override fun onPageLoaded() {
        _progressLiveData.value = Done
        _errorLiveData.value = ErrorType.NO_ERROR
    }

    /**
     * After SERVER_ERROR is set, back presses leave the screen instead of stepping back in the web
     * view.
     */
    override fun onPageLoadFailed() {
        _progressLiveData.value = Done
        _errorLiveData.value = ErrorType.SERVER_ERROR
    }

    override fun onEventReceived(jsEvent: PostAdvertGovServiceEvent) {
        // setValue must run on the main thread, so launching on uiContext (Main by default) lets
        // this be called from any thread.
        viewModelScope.launch(uiContext) {
            when (jsEvent) {
                PostAdvertGovServiceEvent.Exit -> _navigationLiveData.value = OpenAdvertServices(advertServicesViewData)
                // An Unknown event shows the same SERVER_ERROR as a failed page load.
                PostAdvertGovServiceEvent.Unknown -> _errorLiveData.value = ErrorType.SERVER_ERROR
            }
        }
    }

    override fun navigateToDeeplink(url: String) {
        // This is launched on uiContext for the same main-thread reason as onEventReceived.
        viewModelScope.launch(uiContext) {
            // The deeplink url becomes the route, and every such screen gets the same title string
            // from resources.
            val screen = OpenWebScreen(url, resourceManager.getString(R.string.create_advert_parameters_terms_of_service_title))
            _navigationLiveData.value = screen
        }
    }
}
