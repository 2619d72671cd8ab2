/*
 * Hosts the bonus info web page and renders whatever the view model emits. onCreate binds the
 * views, sets up the toolbar and configures the WebView, then subscribes to the view model. Only
 * after that, and only on first creation, does it ask the view model to start. The view model is
 * shared with the injected web client and the JavaScript callback, so page events and script
 * events reach the same instance that this screen observes. The view model emits four kinds of
 * output: a URL to load or open in a browser, load success, which swaps the WebView for the
 * no-connection view, loading progress, and navigation, which closes the screen or opens balance
 * history.
 */
package kz.dalbebex.cabinet.billing.bonusinfo.presentation

import android.os.Bundle
import android.view.View
import android.webkit.WebViewClient
import android.widget.Button
import fr.castorflex.android.smoothprogressbar.SmoothProgressBar
import kz.albevo.archextension.extensions.observeOnce
import kz.albevo.paymentbill.PaymentBillRouter
import kz.albevo.sdk.util.Utils
import kz.albevo.webview_utils.presentation.WebViewWrapper
import kz.dalbebex.R
import kz.dalbebex.cabinet.billing.bonusinfo.presentation.callback.BonusInfoWebViewJavaScriptCallBack
import kz.dalbebex.cabinet.billing.bonusinfo.presentation.model.BonusInfoScreenNavigationEvent
import kz.dalbebex.cabinet.billing.bonusinfo.presentation.model.BonusInfoWebViewAction
import kz.dalbebex.extensions.gone
import kz.dalbebex.extensions.visible
import kz.dalbebex.ui.BaseDalbebexFragmentActivity
import kz.dalbebex.utils.Util
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named


/**
 * Name under which the callback object is exposed to page scripts, so the page must call
 * handleJavaScriptEvent on this name.
 */
private const val JAVASCRIPT_INTERFACE_NAME = "androidCallbackHandler"

class BonusInfoActivity : BaseDalbebexFragmentActivity(), View.OnClickListener {

    /**
     * This one view model instance is passed as the injection parameter to both the web client and
     * the JavaScript callback below.
     */
    private val bonusInfoViewModel: BonusInfoViewModel by viewModel()
    private val paymentBillRouter: PaymentBillRouter by inject()

    // Views
    private lateinit var webViewWrapper: WebViewWrapper
    private lateinit var noConnectionView: View
    private lateinit var retryButton: Button
    private lateinit var smoothProgressBar: SmoothProgressBar

    // Web client resolved by qualifier, bound to the view model
    private val bonusInfoWebViewClient: WebViewClient by inject(
        qualifier = named("url_handling_web_client"),
        parameters = { parametersOf(bonusInfoViewModel) }
    )

    /**
     * Resolved lazily on first access, which happens in setupWebView, after the view model already
     * exists.
     */
    private val javaScriptCallBack: BonusInfoWebViewJavaScriptCallBack by inject(
        parameters = { parametersOf(bonusInfoViewModel) }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_bonus_info)

        initViews()
        initToolbar()
        setupWebView()
        observeViewModel()

        // Start loading only on first creation, not after recreation
        if (savedInstanceState == null) {
            // Connectivity is checked only here. When offline, the view model reports failure at
            // once and the no-connection view is shown without any load being attempted.
            bonusInfoViewModel.onStart(isInetConnected = Util.isOnline())
        }
    }

    override fun onBackPressed() {
        // Back first steps through the page's own history and leaves the screen only when there is
        // nothing to go back to.
        if (webViewWrapper.canGoBack()) {
            webViewWrapper.goBack()
        } else {
            super.onBackPressed()
            finish()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Retry asks the view model to reissue the load action. The page callbacks then report
            // the result through the success and progress streams.
            R.id.activity_bonus_info_web_retry -> bonusInfoViewModel.onRetryClicked()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the callback's coroutine job, so script events that arrive after destruction are
        // no longer delivered to the view model.
        javaScriptCallBack.onDestroy()
    }

    /*
        Setup all views
     */
    private fun initViews() {
        webViewWrapper = findViewById(R.id.activity_bonus_info_web_view_wrapper)
        noConnectionView = findViewById(R.id.activity_bonus_info_web_no_content)
        retryButton = findViewById(R.id.activity_bonus_info_web_retry)
        smoothProgressBar = findViewById(R.id.activity_bonus_info_smooth_progress_bar)

        retryButton.setOnClickListener(this)
    }

    private fun initToolbar() {
        actionBar = initToolbar(R.id.activity_bonus_info_toolbar)
        actionBar.setDisplayHomeAsUpEnabled(true)
        actionBar.setTitle(resources.getString(R.string.activity_account_billing_bonus_appbar_title))
    }

    /*
        Initialize webView with settings, JavaScript interface and client
     */
    private fun setupWebView() {
        // Settings are applied only if the wrapper returns them. JavaScript must be enabled for
        // page scripts to reach the registered interface.
        webViewWrapper.settings?.run {
            javaScriptEnabled = true
            domStorageEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            displayZoomControls = false
        }

        with(webViewWrapper) {
            // Registered before any load is requested, because loading starts only after onStart
            // later in onCreate. An injected object becomes visible to scripts only on the next
            // page load.
            addJavascriptInterface(javaScriptCallBack, JAVASCRIPT_INTERFACE_NAME)
            webViewClient = bonusInfoWebViewClient
        }
    }

    /*
        Setup all view model observers to handle outcomes
     */
    private fun observeViewModel() {
        with(bonusInfoViewModel) {
            // Each handler is bound to this activity's lifecycle and simply maps an emitted value
            // onto the views or onto navigation.
            webViewActionLiveData.observeOnce(this@BonusInfoActivity, this@BonusInfoActivity::handleWebViewAction)
            urlLoadSuccessLiveData.observeOnce(this@BonusInfoActivity, this@BonusInfoActivity::handleUrlLoadSuccessEvent)
            loadProgressLiveData.observeOnce(this@BonusInfoActivity, this@BonusInfoActivity::handleLoadProgressEvent)
            navigationLiveData.observeOnce(this@BonusInfoActivity, this@BonusInfoActivity::handleNavigationEvent)
        }
    }

    /*
        Observers for various live data values
     */
    private fun handleWebViewAction(webViewAction: BonusInfoWebViewAction) {
        when (webViewAction) {
            is BonusInfoWebViewAction.LoadUrl -> webViewWrapper.loadUrl(webViewAction.url, webViewAction.extraHeaders)
            is BonusInfoWebViewAction.OpenBrowser -> Utils.startBrowserIntent(this, webViewAction.url)
        }
    }

    private fun handleUrlLoadSuccessEvent(isUrlLoadSuccess: Boolean) {
        // True shows the WebView and hides the no-connection view. False does the reverse, and the
        // retry button lives in that no-connection view.
        if (isUrlLoadSuccess) {
            showWebView()
        } else {
            hideWebView()
        }
    }

    private fun handleLoadProgressEvent(isLoading: Boolean) {
        smoothProgressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    private fun handleNavigationEvent(screenNavigationEvent: BonusInfoScreenNavigationEvent) {
        when (screenNavigationEvent) {
            is BonusInfoScreenNavigationEvent.CloseBonusInfo -> finish()
            is BonusInfoScreenNavigationEvent.OpenBalanceHistory -> openBalanceHistory(
                screenNavigationEvent.url,
                screenNavigationEvent.extraHeaders
            )
        }
    }

    private fun openBalanceHistory(url: String, extraHeaders: HashMap<String, String>) {
        // Balance history opens as a separate screen that the payment bill router builds from the
        // URL and headers.
        startActivity(paymentBillRouter.createIntent(this, url, extraHeaders))
    }

    private fun showWebView() {
        webViewWrapper.visible()
        noConnectionView.gone()
    }

    private fun hideWebView() {
        webViewWrapper.gone()
        noConnectionView.visible()
    }
}
