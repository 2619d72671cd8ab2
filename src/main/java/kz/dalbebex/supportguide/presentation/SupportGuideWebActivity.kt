/*
 * Shows the support guide page in a WebView and mirrors the view model's state onto three views,
 * of which the state handlers leave exactly one visible: the page, a progress bar or an error
 * container. onCreate binds the views and wires the retry and close clicks to the controller. It
 * then configures the WebView with an injected client and JavaScript callback and subscribes to
 * the URL, loading-state and navigation streams. On a fresh start onStart is called; URL emissions
 * then load the page, loading-state emissions switch the visible view, and navigation emissions
 * finish the activity.
 */
package kz.dalbebex.supportguide.presentation

import android.os.Bundle
import android.view.View
import kz.albevo.archextension.extensions.observeOnce
import kz.albevo.sdk.util.extension.view.hide
import kz.albevo.sdk.util.extension.view.show
import kz.albevo.webview_utils.presentation.WebViewWrapper
import kz.dalbebex.R
import kz.dalbebex.supportguide.presentation.callback.SupportGuideWebJsCallback
import kz.dalbebex.supportguide.presentation.client.SupportGuideWebViewClient
import kz.dalbebex.supportguide.presentation.model.CloseSupportGuideScreen
import kz.dalbebex.supportguide.presentation.model.OpenCareServiceChatScreen
import kz.dalbebex.supportguide.presentation.model.PageLoadingState
import kz.dalbebex.supportguide.presentation.model.SupportGuideNavigation
import kz.dalbebex.ui.BaseDalbebexFragmentActivity
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

// region Constants

private const val JAVASCRIPT_INTERFACE_NAME: String = "androidCallbackHandler"

/**
 * Intent extra key for the page address, read once when the view model is created.
 */
const val EXTRA_URL: String = "extra_url"
// endregion

class SupportGuideWebActivity : BaseDalbebexFragmentActivity() {

    /**
     * A missing extra becomes an empty string, so the view model is always built with a non-null
     * URL.
     */
    private val viewModel: SupportGuideWebViewModel by viewModel {
        parametersOf(intent.getStringExtra(EXTRA_URL).orEmpty())
    }
    /**
     * The callback and the WebView client both receive the view model as a Koin parameter.
     */
    private val javaScriptCallBack: SupportGuideWebJsCallback by inject { parametersOf(viewModel) }

    private val webViewClient: SupportGuideWebViewClient by inject { parametersOf(viewModel) }
    /**
     * Both the provider and the controller are the same view model object seen through separate
     * contract interfaces; lazy defers resolving it until first use inside onCreate.
     */
    private val liveDataProvider: SupportGuideContract.LiveDataProvider by lazy {
        viewModel
    }

    private val controller: SupportGuideContract.Controller by lazy {
        viewModel
    }

    private lateinit var webView: WebViewWrapper
    private lateinit var progressBar: View
    private lateinit var errorContainer: View
    private lateinit var retryButton: View
    private lateinit var closeButton: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_support_guide)

        // bindViews must run first, because the listener, WebView and observer setup all read
        // these lateinit views and would throw if they were unassigned.
        bindViews()
        setupViewListeners()
        setupWebView()
        observeViewModel()

        // A non-null bundle means recreation, so the already-started view model is not told to
        // start again.
        if (savedInstanceState == null) {
            controller.onStart()
        }
    }

    private fun bindViews() {
        webView = findViewById(R.id.activity_support_guide_web_view_wrapper)
        progressBar = findViewById(R.id.activity_support_guide_progress_bar)
        errorContainer = findViewById(R.id.activity_support_guide_error_container)
        retryButton = findViewById(R.id.activity_support_guide_retry_button)
        closeButton = findViewById(R.id.activity_support_guide_close_button)
    }

    private fun setupViewListeners() {
        retryButton.setOnClickListener {
            controller.onRetryButtonClicked()
        }
        closeButton.setOnClickListener {
            controller.onCloseButtonClicked()
        }
    }

    private fun setupWebView() {
        // If the wrapper returns no settings, this whole configuration is skipped.
        webView.settings?.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            displayZoomControls = false
        }

        webView.webViewClient = webViewClient
        // Page scripts reach the callback object under the JAVASCRIPT_INTERFACE_NAME global.
        webView.addJavascriptInterface(
            javaScriptCallBack,
            JAVASCRIPT_INTERFACE_NAME
        )
    }

    private fun observeViewModel() {
        with(liveDataProvider) {
            // Each observer is registered through observeOnce with this activity as owner, so each
            // emitted value is handled once and not replayed after a recreation.
            webViewUrlLiveData.observeOnce(this@SupportGuideWebActivity) {
                webView.loadUrl(it)
            }

            pageLoadingStateLiveData.observeOnce(this@SupportGuideWebActivity) {
                handlePageLoadingState(it)
            }

            navigationLiveData.observeOnce(this@SupportGuideWebActivity) {
                handleNavigation(it)
            }
        }
    }

    private fun handleNavigation(navigation: SupportGuideNavigation) {
        // Both navigation targets currently close this screen the same way.
        when (navigation) {
            is CloseSupportGuideScreen -> finish()

            is OpenCareServiceChatScreen -> finish()
        }
    }

    private fun handlePageLoadingState(pageLoadingState: PageLoadingState) {
        when (pageLoadingState) {
            PageLoadingState.LOADING -> showWebPageLoading()
            PageLoadingState.FAILED -> showWebPageLoadingFailed()
            PageLoadingState.SUCCEEDED -> showWebPageLoadingSucceeded()
            else -> {
                // Nothing to do.
            }
        }
    }

    /**
     * For example, a retry that emits LOADING after FAILED hides the error container and shows
     * only the progress bar.
     */
    private fun showWebPageLoading() {
        webView.hide()
        progressBar.show()
        errorContainer.hide()
    }

    private fun showWebPageLoadingFailed() {
        webView.hide()
        progressBar.hide()
        errorContainer.show()
    }

    private fun showWebPageLoadingSucceeded() {
        webView.show()
        progressBar.hide()
        errorContainer.hide()
    }
}
