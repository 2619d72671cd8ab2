/*
 * Hosts a digital-signing web page in a WebView and draws the view model's state. onCreate binds
 * the views and starts observing before anything loads. If the remote flag is on, it then sets up
 * the WebView and either asks the view model to load or restores the saved WebView state;
 * otherwise it only shows a disabled message. One injected view model serves as the state source,
 * the controller and the permission listener, and it is also handed to the JavaScript callback and
 * the WebView client. Page and bridge events therefore go back into it and return here as LiveData
 * updates that switch views, load URLs or navigate.
 */
package kz.dalbebex.govsigning.presentation

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.view.ViewGroup
import androidx.annotation.VisibleForTesting
import kz.albevo.archextension.extensions.observeOnce
import kz.albevo.fetcher.Fetcher
import kz.albevo.permissions.AccessPermission
import kz.albevo.permissions.PermissionRequester
import kz.albevo.permissions.dialog.PermissionRequestListener
import kz.albevo.permissions.request.ManualType
import kz.albevo.permissions.request.PermissionRequest
import kz.albevo.sdk.util.extension.view.setVisible
import kz.albevo.sdk.util.extension.view.show
import kz.albevo.sdk.util.locale.presentation.LocalizedActivity
import kz.albevo.webview_utils.presentation.WebViewWrapper
import kz.dalbebex.R
import kz.dalbebex.common.presentation.views.RetryButtonListener
import kz.dalbebex.govsigning.presentation.callback.GovSigningWebViewJsCallback
import kz.dalbebex.govsigning.presentation.model.GovSigningNavigation
import kz.dalbebex.govsigning.presentation.model.GovSigningWebViewAction
import kz.dalbebex.permissions.PermissionFactoryResolver
import kz.dalbebex.utils.setDebouncedOnClickListener
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

private const val CAMERA_PERMISSION_REQUEST_CODE = 4
/**
 * Page scripts reach the callback object only under this exact name.
 */
private const val JAVASCRIPT_INTERFACE_NAME = "androidCallbackHandler"

class GovSigningActivity :
    LocalizedActivity(),
    RetryButtonListener {

    /**
     * Resolved on first use during onCreate, with the path from the intent passed as a parameter.
     */
    private val govSigningViewModel: GovSigningViewModel by inject { parametersOf(webViewUrl) }
    /**
     * The same view model instance seen through narrower interfaces.
     */
    private val liveDataProvider: GovSigningContract.LiveDataProvider by lazy { govSigningViewModel }
    private val controller: GovSigningContract.Controller by lazy { govSigningViewModel }

    /**
     * Both receive the view model, so bridge events and page-load progress end up there.
     */
    private val javaScriptCallBack: GovSigningWebViewJsCallback by inject { parametersOf(govSigningViewModel) }
    private val webViewClient: GovSigningWebViewClient by inject { parametersOf(govSigningViewModel) }
    private val webChromeClient: GovSigningWebChromeClient by inject()

    private val permissionRequester: PermissionRequester by inject()
    /**
     * The literal must equal KEY_GOV_SIGNING_WEB_VIEW_URL from the router; a missing extra becomes
     * an empty string, not null.
     */
    private val webViewUrl: String by lazy { intent.getStringExtra("gov_signing_web_view_url").orEmpty() }
    private val permissionRequestListener: PermissionRequestListener by lazy { govSigningViewModel }
    private val permissionFactoryResolver: PermissionFactoryResolver by inject()
    private val fetcher: Fetcher by inject()

    /**
     * Read once per activity instance; when false, the WebView is never configured or loaded.
     */
    private val isGovSigningEnabled: Boolean by lazy { fetcher.getBoolean("is_digital_signing_enabled") }

    /**
     * Set in initViews, which must run before any observer callback touches these views.
     */
    private lateinit var webViewWrapper: WebViewWrapper
    private lateinit var noConnectionErrorView: ViewGroup
    private lateinit var cameraPermissionErrorView: ViewGroup
    private lateinit var progressBar: ProgressBar
    private lateinit var cameraPermissionRetryButton: Button
    private lateinit var govSigningNotEnabledTextView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gov_signing)
        initViews()
        // Views are bound first because every handler below uses the lateinit fields.
        observeViewModel()

        if (isGovSigningEnabled) {
            setUpWebView()
            loadOrRestoreWebView(savedInstanceState)
        } else {
            // Only the message is shown; no load is requested, so the loading and action streams
            // stay silent.
            govSigningNotEnabledTextView.show()
        }
    }

    /**
     * super is not called, so Back never finishes the activity directly; the view model picks
     * between WebView history and closing.
     */
    override fun onBackPressed() {
        controller.onBackPressed()
    }

    /**
     * The view model loads straight away here, with no camera or connectivity check.
     */
    override fun onRetryButtonClicked() {
        controller.onRetryButtonClicked()
    }

    /**
     * A fresh start runs the view model's checks and load; after recreation the WebView restores
     * its own saved state and no new load is requested.
     */
    private fun loadOrRestoreWebView(savedInstanceState: Bundle?) {
        savedInstanceState.let {
            if (it == null) {
                controller.onLoadWebView()
            } else {
                webViewWrapper.restoreState(it)
            }
        }
    }

    private fun initViews() {
        webViewWrapper = findViewById(R.id.activity_gov_signing_web_view_wrapper)
        progressBar = findViewById(R.id.activity_gov_signing_progress_bar)
        noConnectionErrorView = findViewById(R.id.activity_gov_signing_error_view)
        cameraPermissionErrorView = findViewById(R.id.activity_gov_signing_camera_permission_error_container)
        cameraPermissionRetryButton = findViewById(R.id.activity_gov_signing_camera_permission_error_retry_button)
        // Goes through onLoadWebView, so the camera and connectivity checks run again and can
        // raise the camera error once more.
        cameraPermissionRetryButton.setDebouncedOnClickListener {
            controller.onLoadWebView()
        }
        govSigningNotEnabledTextView = findViewById(R.id.activity_gov_signing_not_enabled_text_view)
    }

    private fun setUpWebView() {
        with(webViewWrapper) {
            disableScrollBars()
            settings?.apply {
                javaScriptEnabled = true
                domStorageEnabled = true
                javaScriptCanOpenWindowsAutomatically = true
                displayZoomControls = false
                mediaPlaybackRequiresUserGesture = false
            }

            // Added after JavaScript is enabled, so the page can call into the app under
            // JAVASCRIPT_INTERFACE_NAME.
            addJavascriptInterface(javaScriptCallBack, JAVASCRIPT_INTERFACE_NAME)

            // The qualified this is needed because, inside with, the bare names would refer to the
            // wrapper's own properties.
            webViewClient = this@GovSigningActivity.webViewClient
            webChromeClient = this@GovSigningActivity.webChromeClient
        }
    }

    private fun observeViewModel() {

        liveDataProvider.run {
            loadingLiveData.observe(this@GovSigningActivity, ::handleLoading)
            urlLoadSuccessLiveData.observe(this@GovSigningActivity, ::handleUrlLoadSuccess)
            // Navigation uses observeOnce while the other streams use observe; every branch of
            // handleNavigation finishes the activity.
            navigationLiveData.observeOnce(this@GovSigningActivity, ::handleNavigation)
            webViewActionLiveData.observe(this@GovSigningActivity, ::handleWebViewAction)
            cameraPermissionErrorLiveData.observe(this@GovSigningActivity, ::handleCameraPermissionError)
        }
    }

    private fun handleWebViewAction(action: GovSigningWebViewAction) {
        when (action) {
            is GovSigningWebViewAction.LoadUrl -> {
                handleLoadUrl(action)
            }
            is GovSigningWebViewAction.GoBack -> {
                navigateBack()
            }
        }
    }

    private fun handleLoadUrl(action: GovSigningWebViewAction.LoadUrl) {
        // The view model supplies the headers, and they are sent with this request.
        webViewWrapper.loadUrl(action.url, action.extraHeaders)
    }

    /**
     * With no WebView history left, the activity finishes without setting a result, unlike Close,
     * which sets RESULT_OK.
     */
    private fun navigateBack() {
        if (webViewWrapper.canGoBack()) {
            webViewWrapper.goBack()
        } else {
            finish()
        }
    }

    @VisibleForTesting
    internal fun handleLoading(isLoading: Boolean) {
        progressBar.setVisible(isLoading)
        // The camera error view is hidden while loading and otherwise left as it is.
        if (isLoading) cameraPermissionErrorView.setVisible(false)
    }

    @VisibleForTesting
    internal fun handleUrlLoadSuccess(isSuccess: Boolean) {
        // After each result, exactly one of the page and the no-connection view is visible.
        webViewWrapper.setVisible(isSuccess)
        noConnectionErrorView.setVisible(!isSuccess)
    }

    @VisibleForTesting
    internal fun handleNavigation(navigation: GovSigningNavigation) {
        when (navigation) {
            GovSigningNavigation.Close -> {
                setResult(RESULT_OK)
                finish()
            }
            is GovSigningNavigation.GoToCabinet -> {
                handleCabinetNavigation(navigation.deeplink)
            }
        }
    }

    /**
     * Opens the deeplink as a VIEW intent in a new task that clears the existing one, then
     * finishes this screen.
     */
    private fun handleCabinetNavigation(deeplink: String) {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            data = Uri.parse(deeplink)
        }
        startActivity(intent)
        finish()
    }

    @VisibleForTesting
    internal fun handleCameraPermissionError(isError: Boolean) {
        // False values are ignored, so hiding this view is left to handleLoading when a load
        // starts.
        if (!isError) return
        cameraPermissionErrorView.show()
        // The result goes to the view model as listener, and it loads the page only when the
        // permission is granted.
        permissionRequester.requestPermissions(permissionRequest)
    }

    /**
     * A getter with no backing field, so each error emission builds a new request with the camera
     * permission, the manual type and the settings dialog factory.
     */
    private val permissionRequest: PermissionRequest
        get() = AccessPermission().createBuilder(
            requestCode = CAMERA_PERMISSION_REQUEST_CODE,
            permissions = *arrayOf(Manifest.permission.CAMERA),
        ).withType(
            ManualType(),
        ).withSettingsDialogFactory(
            permissionFactoryResolver.createCameraPermissionSettingsDialogFactory(),
        ).withListener(
            permissionRequestListener,
        ).build()

}
