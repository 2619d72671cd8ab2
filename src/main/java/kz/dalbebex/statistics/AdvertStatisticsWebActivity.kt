/*
 * Shows a web page, taken from the "title" and "url" intent extras, with a progress bar and a
 * retry view. AdvertStatisticsViewModel drives the screen: onStart hands it the extras, and it
 * answers through three LiveData streams. Actions load or reload the page, or close the screen,
 * the title stream sets the activity title, and the state stream picks which view is visible. The
 * web view client and the JavaScript bridge receive this same view model, so page events flow back
 * into it.
 */
package kz.dalbebex.statistics

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import kz.albevo.archextension.extensions.observeNonNull
import kz.albevo.sdk.util.extension.requireStringExtra
import kz.albevo.webview_utils.presentation.WebViewWrapper
import kz.dalbebex.R
import kz.dalbebex.statistics.model.StatisticsWebViewAction
import kz.dalbebex.statistics.model.StatisticsWebViewState
import kz.dalbebex.ui.BaseDalbebexFragmentActivity
import kz.dalbebex.utils.setGone
import kz.dalbebex.utils.setVisible
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class AdvertStatisticsWebActivity : BaseDalbebexFragmentActivity() {

    private val statisticsViewModel: AdvertStatisticsViewModel by viewModel()
    /**
     * Koin passes the same view model as a parameter, so client callbacks reach the instance this
     * screen observes; both injections resolve lazily, on first use in setupWebView.
     */
    private val statisticsWebViewClient: AdvertStatisticsWebViewClient by inject {
        parametersOf(statisticsViewModel)
    }
    private val statisticsWebViewJsObjectHandler: StatisticsWebViewJsObjectHandler by inject {
        parametersOf(statisticsViewModel)
    }

    /**
     * Assigned in initViews, and touching any of these before then throws.
     */
    private lateinit var webViewWrapper: WebViewWrapper
    private lateinit var retryView: View
    private lateinit var progressBar: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_advert_statistics_web)

        val title = intent.requireStringExtra("title")
        // A missing url makes requireNotNull throw IllegalArgumentException, so the screen cannot
        // start without it.
        val url = requireNotNull(intent.getStringExtra("url"))

        initToolbar(R.id.layout_toolbar)
            .setDisplayHomeAsUpEnabled(true)

        // Views must be bound before observers or the web view setup use them, and onStart comes
        // last so the web view is configured before any Load action.
        initViews()
        observeViewModel()
        setupWebView(webViewWrapper)

        statisticsViewModel.onStart(title, url)
    }

    private fun initViews() {
        webViewWrapper = findViewById(R.id.activity_advert_statistics_web_view_wrapper)
        retryView = findViewById(R.id.activity_advert_statistics_web_retry)
        progressBar = findViewById(R.id.activity_advert_statistics_web_progress_bar_top)
        retryView.setOnClickListener { statisticsViewModel.onRetryClicked() }
    }

    private fun observeViewModel() {
        statisticsViewModel.actionLiveData.observeNonNull(this) { handleWebViewAction(it) }
        // Assigns Activity.title, which the toolbar shows.
        statisticsViewModel.titleLiveData.observeNonNull(this) { title = it }
        statisticsViewModel.webViewStateLiveData.observeNonNull(this) { handleWebViewState(it) }
    }

    private fun handleWebViewAction(action: StatisticsWebViewAction) {
        // ShowPromotion loads nothing and just closes this screen.
        when (action) {
            is StatisticsWebViewAction.Load -> webViewWrapper.loadUrl(action.url, action.extraHeaders)
            is StatisticsWebViewAction.Retry -> webViewWrapper.reload()
            is StatisticsWebViewAction.ShowPromotion -> finish()
        }
    }

    private fun setupWebView(webView: WebViewWrapper) {
        // If settings is null, both flags are skipped silently.
        webView.settings?.javaScriptEnabled = true
        webView.settings?.domStorageEnabled = true
        webView.webViewClient = statisticsWebViewClient
        // Page scripts reach the handler as window.androidCallbackHandler.
        webView.addJavascriptInterface(statisticsWebViewJsObjectHandler, JAVA_SCRIPT_INTERFACE_NAME)
    }

    private fun handleWebViewState(webViewState: StatisticsWebViewState) {
        // Each state shows exactly one of the web view, progress bar or retry view and hides the
        // other two.
        when (webViewState) {
            is StatisticsWebViewState.Loading -> handleLoadingState()
            is StatisticsWebViewState.Error -> handleErrorState()
            is StatisticsWebViewState.LoadFinished -> handleLoadFinishedState()
        }
    }

    private fun handleLoadingState() {
        retryView.setGone()
        webViewWrapper.setGone()
        progressBar.setVisible()
    }

    private fun handleErrorState() {
        webViewWrapper.setGone()
        progressBar.setGone()
        retryView.setVisible()
    }

    private fun handleLoadFinishedState() {
        retryView.setGone()
        progressBar.setGone()
        webViewWrapper.setVisible()
    }
}
