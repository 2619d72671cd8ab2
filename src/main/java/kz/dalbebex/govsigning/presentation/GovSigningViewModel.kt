/*
 * Holds the signing screen's state and decides what the activity does. Inputs come from the
 * activity through Controller, from the WebView client through the page-load callbacks, from
 * JavaScript events through onEventReceived, and from permission results. Each input becomes
 * LiveData values: loading and success flags, a WebView action, a navigation target or a camera
 * error flag. A load always raises loading first and then emits LoadUrl. The camera and
 * connectivity checks run only in onLoadWebView.
 */
package kz.dalbebex.govsigning.presentation

import android.Manifest
import androidx.lifecycle.LiveData
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.network.domain.ConnectionStatusProvider
import kz.albevo.permissions.dialog.PermissionRequestListener
import kz.albevo.permissions.request.PermissionResponse
import kz.albevo.sdk.mvvm.CoroutineViewModel
import kz.dalbebex.govsigning.domain.model.GovSigningJsEvent
import kz.dalbebex.govsigning.presentation.listener.GovSigningJsEventListener
import kz.dalbebex.govsigning.presentation.model.GovSigningNavigation
import kz.dalbebex.govsigning.presentation.model.GovSigningWebViewAction
import kz.dalbebex.permissions.domain.PermissionRepository
import kz.dalbebex.web.WebViewHeadersFactory

class GovSigningViewModel(
    override val uiContext: CoroutineContext = Dispatchers.Main,
    private val webViewUrl: String,
    private val webViewHost: String,
    private val webViewHeadersFactory: WebViewHeadersFactory,
    private val connectionStatusProvider: ConnectionStatusProvider,
    private val permissionRepository: PermissionRepository,
) : CoroutineViewModel(),
    GovSigningJsEventListener,
    GovSigningWebViewClientCallback,
    GovSigningContract.LiveDataProvider,
    GovSigningContract.Controller,
    PermissionRequestListener {

    /**
     * Set when the page reports BackNavigationChanged and never reset; from then on, Back closes
     * the screen instead of stepping back.
     */
    private var isBackNavigationChanged = false

    private val loadingLiveDataMutable = TorvilioMutableLiveData<Boolean>()
    override val loadingLiveData: LiveData<Boolean> get() = loadingLiveDataMutable

    private val urlLoadSuccessLiveDataMutable = TorvilioMutableLiveData<Boolean>()
    override val urlLoadSuccessLiveData: LiveData<Boolean> get() = urlLoadSuccessLiveDataMutable

    private val navigationLiveDataMutable = TorvilioMutableLiveData<GovSigningNavigation>()
    override val navigationLiveData: LiveData<GovSigningNavigation> get() = navigationLiveDataMutable

    private val webViewActionLiveDataMutable = TorvilioMutableLiveData<GovSigningWebViewAction>()
    override val webViewActionLiveData: LiveData<GovSigningWebViewAction> get() = webViewActionLiveDataMutable

    private val cameraPermissionErrorLiveDataMutable = TorvilioMutableLiveData<Boolean>()
    override val cameraPermissionErrorLiveData: LiveData<Boolean> get() = cameraPermissionErrorLiveDataMutable

    override fun onLoadWebView() {
        // The permission is checked before connectivity; without it, nothing loads and the loading
        // flag is left untouched.
        if (!permissionRepository.hasPermission(Manifest.permission.CAMERA)) {
            cameraPermissionErrorLiveDataMutable.value = true
            return
        }

        if (!connectionStatusProvider.isInternetConnectionAvailable()) {
            // Both flags go false, so the activity hides the progress bar and shows the
            // no-connection view.
            loadingLiveDataMutable.value = false
            urlLoadSuccessLiveDataMutable.value = false
            return
        }

        loadWebView()
    }

    /**
     * Skips the permission and connectivity checks and loads at once.
     */
    override fun onRetryButtonClicked() {
        loadWebView()
    }

    override fun onBackPressed() {
        if (isBackNavigationChanged) {
            navigationLiveDataMutable.value = GovSigningNavigation.Close
        } else {
            webViewActionLiveDataMutable.value = GovSigningWebViewAction.GoBack
        }
    }

    /**
     * These use postValue, which may be called from any thread and delivers later on the main
     * thread; everything else uses value.
     */
    override fun onEventReceived(jsEvent: GovSigningJsEvent) {
        when (jsEvent) {
            is GovSigningJsEvent.Finish -> navigationLiveDataMutable.postValue(
                GovSigningNavigation.GoToCabinet(),
            )

            is GovSigningJsEvent.Close -> navigationLiveDataMutable.postValue(
                GovSigningNavigation.Close,
            )

            GovSigningJsEvent.BackNavigationChanged -> {
                isBackNavigationChanged = true
            }
        }
    }

    override fun onPageLoadStarted() {
        loadingLiveDataMutable.value = true
    }

    override fun onPageLoaded() {
        loadingLiveDataMutable.value = false
        urlLoadSuccessLiveDataMutable.value = true
    }

    override fun onPageLoadFailed() {
        // Same values as the offline branch, so a failed load also ends on the no-connection view.
        loadingLiveDataMutable.value = false
        urlLoadSuccessLiveDataMutable.value = false
    }

    override fun onPermissionRequestResult(response: PermissionResponse) {
        // On denial nothing changes, and the camera error view stays on screen.
        if (response.isGranted) {
            loadWebView()
        }
    }

    private fun loadWebView() {
        loadingLiveDataMutable.value = true
        // Host and path are joined with no separator, so host H and path P give exactly HP; one of
        // them must carry the slash.
        webViewActionLiveDataMutable.value = GovSigningWebViewAction.LoadUrl(
            url = webViewHost + webViewUrl,
            extraHeaders = webViewHeadersFactory.httpHeaders(),
        )
    }
}
