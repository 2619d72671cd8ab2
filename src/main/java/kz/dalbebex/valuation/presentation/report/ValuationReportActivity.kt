/*
 * Shows one valuation report as a web page inside a WebView, driven by a view model that receives
 * the report id. onCreate configures the views, toolbar, WebView and observers before calling
 * loadOrRestoreWebView, so the view model's first LoadUrl event reaches a WebView that is already
 * set up. The view model's events switch between the page and a no-connection error view, toggle
 * the progress bar, and open other screens. WebView history goes into the instance-state bundle,
 * and the back key walks that history before leaving the screen.
 */
package kz.dalbebex.valuation.presentation.report

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import android.webkit.WebViewClient
import android.widget.ProgressBar

import androidx.core.app.TaskStackBuilder

import kotlin.LazyThreadSafetyMode

import kz.albevo.kolesadesign.errorview.ErrorType
import kz.albevo.kolesadesign.errorview.OtherErrorView
import kz.albevo.webview_utils.presentation.WebViewWrapper
import kz.dalbebex.R
import kz.dalbebex.advert.details.presentation.AdvertDetailsRouter
import kz.dalbebex.deeplink.WebDeepLink
import kz.dalbebex.extensions.gone
import kz.dalbebex.extensions.visible
import kz.dalbebex.main.presentation.router.MainActivityRouter
import kz.dalbebex.ui.BaseDalbebexFragmentActivity
import kz.dalbebex.utils.EventObserver
import kz.dalbebex.valuation.presentation.ValuationRouter
import kz.dalbebex.valuation.presentation.callback.ValuationWebViewJsCallBack
import kz.dalbebex.valuation.presentation.model.ValuationNavigationEvent
import kz.dalbebex.valuation.presentation.model.ValuationWebViewAction

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class ValuationReportActivity : BaseDalbebexFragmentActivity() {

    /**
     * The parameter is the "report_id" intent extra, which is null when the launching intent did
     * not set it.
     */
    private val valuationReportViewModel: ValuationReportViewModel by viewModel {
        parametersOf(intent.getStringExtra("report_id"))
    }
    /**
     * The JS callback and the web client both get this same view model, so page scripts and
     * page-load events feed the same LiveData that this activity observes.
     */
    private val javaScriptCallBack: ValuationWebViewJsCallBack by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        parametersOf(valuationReportViewModel)
    }
    private val webViewClient: WebViewClient by inject(named("valuation_web_client"),
        LazyThreadSafetyMode.SYNCHRONIZED) { parametersOf(valuationReportViewModel) }
    private val advertDetailsRouter: AdvertDetailsRouter by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val valuationRouter: ValuationRouter by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    /**
     * Assigned in initViews; any use before onCreate reaches initViews throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var webViewWrapper: WebViewWrapper
    private lateinit var errorView: OtherErrorView
    private lateinit var progressBar: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_valuation_report)
        initViews()
        initToolbar()
        setupWebView()
        observeViewModel()
        // Runs last so that the observers are already attached when the view model emits its load
        // events.
        loadOrRestoreWebView(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Writes the WebView back/forward list into the bundle that loadOrRestoreWebView reads
        // later.
        webViewWrapper.saveState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Android calls this only with a non-null bundle, after onCreate has already restored from
        // it, so the WebView state is restored from the same bundle a second time.
        loadOrRestoreWebView(savedInstanceState)
    }

    override fun onBackPressed() {
        // Page history is used first; the screen closes only when the WebView has no earlier page.
        if (webViewWrapper.canGoBack()) {
            webViewWrapper.goBack()
        } else {
            super.onBackPressed()
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Tells the JS callback the screen is gone, after the base class teardown.
        javaScriptCallBack.onDestroy()
    }

    private fun initViews() {
        webViewWrapper = findViewById(R.id.activity_valuation_report_web_view_wrapper)
        errorView = findViewById(R.id.activity_valuation_report_error_view)
        progressBar = findViewById(R.id.activity_valuation_report_smooth_progress_bar)
        with(errorView) {
            // The error view always shows the no-connection type here; its button only forwards
            // the retry to the view model.
            setType(ErrorType.NO_CONNECTION)
            setOnActionButtonClickListener {
                valuationReportViewModel.onRetryClicked()
            }
        }
    }

    private fun initToolbar() {
        actionBar = initToolbar(R.id.activity_valuation_report_toolbar)
        actionBar.setDisplayHomeAsUpEnabled(true)
        actionBar.setTitle(getString(R.string.activity_valuation_report_title))
    }

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    private fun setupWebView() {
        // The safe call skips every setting below when settings is null.
        webViewWrapper.settings?.run {
            javaScriptEnabled = true

            domStorageEnabled = true

            // Lets page scripts open windows without a user gesture.
            javaScriptCanOpenWindowsAutomatically = true

            displayZoomControls = false
        }

        webViewWrapper.disableScrollBars()

        // Page scripts reach the callback under the name "androidCallbackHandler", so renaming it
        // breaks those scripts.
        webViewWrapper.addJavascriptInterface(javaScriptCallBack, "androidCallbackHandler")

        webViewWrapper.webViewClient = webViewClient
    }

    private fun loadOrRestoreWebView(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            // A fresh start asks the view model to load, and the page then arrives as a LoadUrl
            // action; a saved bundle restores history instead of reloading.
            valuationReportViewModel.onLoadWebView()
        } else {
            webViewWrapper.restoreState(savedInstanceState)
        }
    }

    private fun observeViewModel() {
        valuationReportViewModel.run {
            // Each stream goes through EventObserver, which hands its payload to the matching
            // handler.
            webViewActionLiveData.observe(this@ValuationReportActivity,
                EventObserver(::handleWebViewAction))
            getLoadProgressLiveData().observe(this@ValuationReportActivity,
                EventObserver(::handleLoadProgressEvent))
            getUrlLoadSuccessLiveData().observe(this@ValuationReportActivity,
                EventObserver(::handleUrlLoadSuccessEvent))
            navigationLiveData.observe(this@ValuationReportActivity,
                EventObserver(::handleNavigation))
        }
    }

    private fun handleWebViewAction(action: ValuationWebViewAction) {
        when (action) {
            is ValuationWebViewAction.LoadUrl -> webViewWrapper.loadUrl(action.url,
                action.extraHeaders)
            // The report's view model never sends these.
            ValuationWebViewAction.GoBack -> Unit
        }
    }

    private fun handleLoadProgressEvent(isLoading: Boolean) {
        // Driven only by the view model's load-progress events, independent of which view is
        // showing.
        progressBar.setVisibility(if (isLoading) View.VISIBLE else View.GONE)
    }

    private fun handleUrlLoadSuccessEvent(isLoaded: Boolean) {
        // True shows the page and hides the error view; false does the reverse, leaving the retry
        // button on screen.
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

    private fun handleNavigation(event: ValuationNavigationEvent) {
        // Only advert details and the valuation form open screens here; post-advert and share
        // events are ignored.
        when (event) {
            is ValuationNavigationEvent.OpenAdvertDetails -> openAdvertDetails(event.advertId)
            is ValuationNavigationEvent.OpenValuationForm -> openValuation()
            is ValuationNavigationEvent.OpenPostAdvertEvent, is ValuationNavigationEvent.ShareReport -> Unit
        }
    }

    private fun openAdvertDetails(advertId: Long) {
        // Passes "valuation_similar_advert" as the third argument to the advert router.
        startActivity(advertDetailsRouter.createIntent(this,
            advertId,
            "valuation_similar_advert"))
    }

    private fun openValuation() {
        // Passes "shared_report" to the valuation router.
        startActivity(valuationRouter.createIntent(this, "shared_report"))
    }

    object DeeplinkIntents {
        @WebDeepLink("/valuation/report/{report_id}")
        @JvmStatic
        fun intentForTaskStackBuilderMethods(context: Context): TaskStackBuilder {
            // For the report deep link, this builds a back stack with the main screen below the
            // report screen, so leaving the report returns to the main screen.
            return TaskStackBuilder.create(context)
                .addNextIntent(MainActivityRouter().createIntent(context))
                .addNextIntent(ValuationReportRouter().createIntent(context))
        }
    }
}
