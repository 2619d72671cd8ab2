/*
 * Hosts a web page inside a WebView and hands all decisions to ValuationViewModel, which drives
 * the screen through LiveData events: the URL to load or a back step, loading progress, load
 * success or failure, and native navigation. The injected WebViewClient and JavaScript callback
 * get the same view model, so page loads and JavaScript calls from the page report to it and come
 * back here as those events. On a fresh start the view model is asked to load the page. When the
 * activity is recreated, the WebView is restored from the saved bundle instead.
 */
package kz.dalbebex.valuation.presentation

import android.content.Intent
import android.content.res.AssetManager
import android.os.Bundle
import android.view.View
import android.webkit.WebViewClient
import android.widget.ProgressBar
import kz.albevo.kolesadesign.errorview.ErrorType
import kz.albevo.kolesadesign.errorview.OtherErrorView
import kz.albevo.webview_utils.presentation.WebViewWrapper
import kz.dalbebex.R
import kz.dalbebex.advert.create.presentation.CreateAdvertRouter
import kz.dalbebex.advert.details.presentation.AdvertDetailsRouter
import kz.dalbebex.extensions.gone
import kz.dalbebex.extensions.visible
import kz.dalbebex.post.domain.model.PostAdvertOrigin
import kz.dalbebex.ui.BaseDalbebexFragmentActivity
import kz.dalbebex.utils.EventObserver
import kz.dalbebex.valuation.presentation.callback.ValuationWebViewJsCallBack
import kz.dalbebex.valuation.presentation.model.ValuationNavigationEvent
import kz.dalbebex.valuation.presentation.model.ValuationWebViewAction
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

private const val JAVASCRIPT_INTERFACE_NAME = "androidCallbackHandler"

const val VALUATION_SIMILAR_ADVERT_SOURCE_KEY = "valuation_similar_advert"

class ValuationActivity : BaseDalbebexFragmentActivity() {

    private lateinit var webViewWrapper: WebViewWrapper
    private lateinit var errorView: OtherErrorView
    private lateinit var progressBar: ProgressBar

    /**
     * The view model gets the "source" intent extra, which is null when the intent was built
     * without one.
     */
    private val valuationViewModel: ValuationViewModel by viewModel {
        parametersOf(intent?.getStringExtra("source"))
    }
    private val advertDetailsRouter: AdvertDetailsRouter by inject()
    private val createAdvertRouter: CreateAdvertRouter by inject()
    /**
     * The named qualifier selects the valuation client, which gets the view model so page loading
     * can report to it.
     */
    private val webViewClient: WebViewClient by inject(named("valuation_web_client")) {
        parametersOf(valuationViewModel)
    }
    /**
     * The page calls this object through the JavaScript interface, and it forwards to the same
     * view model instance.
     */
    private val javaScriptCallBack: ValuationWebViewJsCallBack by inject {
        parametersOf(valuationViewModel)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_valuation)
        initViews()
        setupWebView()
        observeViewModel()
        loadOrRestoreWebView(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        webViewWrapper.saveState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        loadOrRestoreWebView(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the callback together with the screen, since its lifetime is bound to this
        // activity.
        javaScriptCallBack.onDestroy()
    }

    override fun onBackPressed() {
        // super is not called, so the view model decides. Its GoBack action lands in
        // handleGoBackAction, which steps back in the WebView history or closes the screen.
        valuationViewModel.onBackPressed()
    }

    // Serves assets from the current resources
    override fun getAssets(): AssetManager {
        return resources.assets
    }

    private fun initViews() {
        webViewWrapper = findViewById(R.id.activity_valuation_web_view_wrapper)
        errorView = findViewById(R.id.activity_valuation_error_view)
        progressBar = findViewById(R.id.activity_valuation_progress_bar)
        // The error view stays hidden until a load fails. Its button asks the view model to retry.
        errorView.setType(ErrorType.NO_CONNECTION)
        errorView.setOnActionButtonClickListener { valuationViewModel.onRetryClicked() }
    }

    private fun setupWebView() {
        webViewWrapper.disableScrollBars()
        // With the safe call, the settings block is skipped if the wrapper returns null settings.
        webViewWrapper.settings?.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            displayZoomControls = false
        }
        // Page scripts reach javaScriptCallBack's exposed methods under this global name.
        webViewWrapper.addJavascriptInterface(javaScriptCallBack, "androidCallbackHandler")
        webViewWrapper.webViewClient = webViewClient
    }

    private fun observeViewModel() {
        // Observers are registered before the first load request, so the load action, progress and
        // result reach the views once the activity is started.
        valuationViewModel.webViewActionLiveData.observe(this, EventObserver(::handleWebViewAction))
        valuationViewModel.getLoadProgressLiveData().observe(this, EventObserver(::handleLoadProgressEvent))
        valuationViewModel.getUrlLoadSuccessLiveData().observe(this, EventObserver(::handleUrlLoadSuccessEvent))
        valuationViewModel.navigationLiveData.observe(this, EventObserver(::handleNavigation))
    }

    /**
     * A null bundle means a fresh start, so the view model picks the URL and emits LoadUrl.
     * Otherwise the WebView restores the history saved in onSaveInstanceState, and no new load is
     * requested.
     */
    private fun loadOrRestoreWebView(savedInstanceState: Bundle?) {
        when (savedInstanceState) {
            null -> valuationViewModel.onLoadWebView()
            else -> webViewWrapper.restoreState(savedInstanceState)
        }
    }

    private fun handleWebViewAction(action: ValuationWebViewAction) {
        when (action) {
            is ValuationWebViewAction.LoadUrl -> webViewWrapper.loadUrl(action.url, action.extraHeaders)
            is ValuationWebViewAction.GoBack -> handleGoBackAction()
        }
    }

    private fun handleGoBackAction() {
        // With no earlier page in the WebView, back leaves the screen.
        when (webViewWrapper.canGoBack()) {
            true -> webViewWrapper.goBack()
            else -> finish()
        }
    }

    /**
     * For posting an advert, only categoryId is passed on to the create-advert screen.
     */
    private fun handleNavigation(navigationEvent: ValuationNavigationEvent) {
        when (navigationEvent) {
            is ValuationNavigationEvent.ShareReport -> shareValuationReport(navigationEvent.reportUrl)
            is ValuationNavigationEvent.OpenAdvertDetails -> openAdvertDetails(navigationEvent.advertId)
            is ValuationNavigationEvent.OpenPostAdvertEvent -> openPostAdvert(navigationEvent.categoryId)
            // The form is this screen; its view model sends no such event.
            ValuationNavigationEvent.OpenValuationForm -> Unit
        }
    }

    private fun openAdvertDetails(advertId: Long) {
        // The source key marks the advert as opened from the valuation screen.
        startActivity(advertDetailsRouter.createIntent(this, advertId, VALUATION_SIMILAR_ADVERT_SOURCE_KEY))
    }

    private fun shareValuationReport(reportUrl: String) {
        // Sends the report URL as plain text through a system chooser titled with the share
        // string.
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            putExtra(Intent.EXTRA_TEXT, reportUrl)
            type = "text/plain"
        }
        startActivity(Intent.createChooser(shareIntent, resources.getText(R.string.share)))
    }

    private fun openPostAdvert(categoryId: Int) {
        startActivity(
            createAdvertRouter.createIntent(
                this,
                categoryId,
                source = "new_advert_button_valuation_screen",
                origin = PostAdvertOrigin.VALUATION
            )
        )
    }

    private fun handleLoadProgressEvent(isLoading: Boolean) {
        progressBar.visibility = when (isLoading) {
            true -> View.VISIBLE
            else -> View.GONE
        }
    }

    /**
     * false swaps the WebView for the no-connection error view and its retry button.
     */
    private fun handleUrlLoadSuccessEvent(isLoaded: Boolean) {
        when (isLoaded) {
            true -> showWebView()
            else -> hideWebView()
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
}
