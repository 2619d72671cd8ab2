/*
 * Shows a web page in a WebViewWrapper and turns the state of a ReadViewModel into changes on
 * screen. onCreate binds the views and sets up the web view with clients and a JavaScript bridge,
 * which all get the same view model. It then subscribes to the model's LiveData and either asks
 * the model to load or restores the saved web state. After that the model drives everything: web
 * actions, load progress, load success, navigation events and full-screen video state each go to
 * one handler here. Back presses go to the model, not straight to the activity.
 */
package kz.dalbebex.read.presentation

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar

import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AppCompatActivity

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

import kz.albevo.archextension.extensions.observeOnce
import kz.albevo.custom_snack_bar.customSnackBar
import kz.albevo.custom_snack_bar.extension.icon
import kz.albevo.custom_snack_bar.extension.title
import kz.albevo.custom_snack_bar.model.SnackBarColorTheme
import kz.albevo.custom_snack_bar.model.SnackBarDuration
import kz.albevo.kolesadesign.errorview.ErrorType
import kz.albevo.kolesadesign.errorview.OtherErrorView
import kz.albevo.sdk.util.Logger
import kz.albevo.sdk.util.extension.view.show
import kz.albevo.webview_utils.presentation.WebViewWrapper
import kz.dalbebex.R
import kz.dalbebex.extensions.gone
import kz.dalbebex.extensions.visible
import kz.dalbebex.read.presentation.callback.ReadWebViewJsCallBack
import kz.dalbebex.read.presentation.client.ReadWebChromeClient
import kz.dalbebex.read.presentation.client.ReadWebViewClient
import kz.dalbebex.read.presentation.model.ReadNavigationEvent
import kz.dalbebex.read.presentation.model.ReadWebViewAction
import kz.dalbebex.read.presentation.model.VideoViewState
import kz.dalbebex.utils.Util
import kz.dalbebex.utils.observeNonNull

class ReadWebActivity : AppCompatActivity() {

    /**
     * The view model gets the "url" intent extra, which is null when the extra is absent. The
     * three injected helpers below are built with this same model, so resolving any of them
     * creates the model first.
     */
    private val readViewModel by viewModel<ReadViewModel> { parametersOf(intent?.getStringExtra("url")) }
    private val webViewClient by inject<ReadWebViewClient> { parametersOf(readViewModel) }
    private val webChromeClient by inject<ReadWebChromeClient> { parametersOf(readViewModel) }
    private val javaScriptCallBack by inject<ReadWebViewJsCallBack> { parametersOf(readViewModel) }

    /**
     * These lateinit fields are set in initViews, so any handler that runs before onCreate reaches
     * initViews would throw.
     */
    private lateinit var webViewWrapper: WebViewWrapper
    private lateinit var videoViewContainer: FrameLayout
    private lateinit var progressBar: ProgressBar
    private lateinit var errorView: OtherErrorView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_read)

        // Order matters here. Views must be bound before setupWebView uses them, and observers
        // must be registered before onLoadWebView so that the first LoadUrl action reaches
        // handleWebViewAction.
        initViews()
        setupWebView()
        observeViewModel()
        loadOrRestoreWebView(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The web view's history goes into the same bundle, where loadOrRestoreWebView later finds
        // it.
        webViewWrapper.saveState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        loadOrRestoreWebView(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Tells the JavaScript bridge that the activity is being destroyed.
        javaScriptCallBack.onDestroy()
    }

    override fun onBackPressed() {
        // super is not called, so the system does not finish the activity here. This activity
        // finishes only through a GoBack action that arrives when the web history is empty.
        readViewModel.onBackPressed()
    }

    private fun initViews() {
        webViewWrapper = findViewById(R.id.activity_read_web_view_wrapper)
        videoViewContainer = findViewById(R.id.activity_read_video_container)
        progressBar = findViewById(R.id.activity_read_progress_bar)
        errorView = findViewById(R.id.activity_read_error_view)

        // The error view always shows the no-connection type, and its button asks the model to
        // retry.
        errorView.setType(ErrorType.NO_CONNECTION)
        errorView.setOnActionButtonClickListener(clickListener = {
            readViewModel.onRetryClicked()
        })
    }

    private fun setupWebView() {
        webViewWrapper.disableScrollBars()
        webViewWrapper.settings?.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            displayZoomControls = false
        }
        // Page scripts reach the methods of javaScriptCallBack under the global name
        // androidCallbackHandler.
        webViewWrapper.addJavascriptInterface(javaScriptCallBack, "androidCallbackHandler")

        webViewWrapper.webViewClient = webViewClient
        webViewWrapper.webChromeClient = webChromeClient
    }

    private fun observeViewModel() {
        readViewModel.webViewActionLiveData.observeOnce(this, ::handleWebViewAction)
        readViewModel.getLoadProgressLiveData().observeNonNull(this, ::handleLoadProgressEvent)
        readViewModel.getUrlLoadSuccessLiveData().observeNonNull(this, ::handleUrlLoadSuccessEvent)
        readViewModel.navigationLiveData.observeOnce(this, ::handleNavigation)
        readViewModel.getVideoViewStateLiveData().observeOnce(this, ::handleVideoViewState)
    }

    /**
     * A null bundle means a fresh start, so the model decides what to load. Otherwise the web
     * view's history is restored from the bundle and no new load is requested.
     */
    private fun loadOrRestoreWebView(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            readViewModel.onLoadWebView()
        } else {
            webViewWrapper.restoreState(savedInstanceState)
        }
    }

    @VisibleForTesting
    fun handleWebViewAction(webViewAction: ReadWebViewAction) {
        when (webViewAction) {
            is ReadWebViewAction.LoadUrl -> {
                // Any extra headers from the action are sent with this request.
                webViewWrapper.loadUrl(webViewAction.url, webViewAction.extraHeaders)
            }
            is ReadWebViewAction.GoBack -> handleGoBackAction()
        }
    }

    private fun handleGoBackAction() {
        // For example, after the user follows two links, back returns to an earlier page twice,
        // and the third back finishes the activity.
        if (webViewWrapper.canGoBack()) {
            webViewWrapper.goBack()
        } else {
            finish()
        }
    }

    @VisibleForTesting
    fun handleNavigation(navigationEvent: ReadNavigationEvent) {
        when (navigationEvent) {
            is ReadNavigationEvent.ShareContent -> shareContent(navigationEvent.url)
            is ReadNavigationEvent.OpenPhoneDialer -> openDialer(navigationEvent.phone)
            is ReadNavigationEvent.OpenDeeplink -> handleDeeplink(navigationEvent.deeplink)
            is ReadNavigationEvent.ShowInBrowser -> handleOpenBrowser(navigationEvent.url)
        }
    }

    @VisibleForTesting
    fun handleVideoViewState(videoViewState: VideoViewState) {
        // Only the show and hide states change the layout; every other state is ignored.
        when (videoViewState) {
            VideoViewState.ShowFullScreen -> handleShowFullScreenVideo()
            VideoViewState.HideFullScreen -> handleHideFullScreenVideo()
            else -> Unit // Do nothing
        }
    }

    private fun handleShowFullScreenVideo() {
        // If the chrome client holds no video view, nothing changes and the web view stays
        // visible.
        webChromeClient.videoView?.let { video ->
            webViewWrapper.gone()

            videoViewContainer.addView(video)
            videoViewContainer.visible()
        }
    }

    private fun handleHideFullScreenVideo() {
        // The container is emptied so that the next full-screen video becomes its only child.
        webViewWrapper.show()

        videoViewContainer.removeAllViews()
        videoViewContainer.gone()
    }

    @VisibleForTesting
    fun handleLoadProgressEvent(isShown: Boolean) {
        // GONE rather than INVISIBLE, so the hidden bar takes up no layout space.
        progressBar.visibility = if (isShown) View.VISIBLE else View.GONE
    }

    @VisibleForTesting
    fun handleUrlLoadSuccessEvent(isLoaded: Boolean) {
        // false swaps the web view for the no-connection error view, and true swaps them back, for
        // example after a successful retry.
        if (isLoaded) {
            showWebView()
        } else {
            hideWebView()
        }
    }

    private fun showWebView() {
        webViewWrapper.visible()
        errorView.gone()
    }

    private fun hideWebView() {
        webViewWrapper.gone()
        errorView.visible()
    }

    private fun shareContent(url: String) {
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            putExtra(Intent.EXTRA_TEXT, url)
            type = "text/plain"
        }
        // Wrapping the intent in a chooser makes the system list the apps that can take plain
        // text.
        startActivity(Intent.createChooser(shareIntent, resources.getText(R.string.share)))
    }

    private fun openDialer(phone: String) {
        // On a device without telephony, a short snack bar replaces dialing.
        if (!Util.isTelephonyEnabled(this)) {
            showSnackBar(resources.getString(R.string.error_do_not_support_phone_calls))
        } else {
            Util.callPhoneByUrlAndTrack(this, phone)
        }
    }

    private fun showSnackBar(title: String) {
        customSnackBar(
            activity = this,
            duration = SnackBarDuration.Short,
            colorTheme = SnackBarColorTheme.White
        ) {
            title {
                text = title
            }
            icon {
                res = 2131231656
            }
        }.show()
    }

    private fun handleDeeplink(url: String) {
        // startActivity throws ActivityNotFoundException when no installed app handles the URI.
        // The exception is only logged, so the user sees no feedback.
        try {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(url)
            }
            startActivity(intent)
        } catch (exception: ActivityNotFoundException) {
            Logger.e(TAG, "No activity found for this deeplink: $url", exception)
        }
    }

    private fun handleOpenBrowser(url: String) {
        try {
            // Same handling as handleDeeplink, except that only the exception's message is logged
            // as the text.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Logger.e(TAG, e.message, e)
        }
    }
}
