/*
 * Shows a web page in a WebView wrapper and lets PostAdvertGovServiceViewModel drive it. onCreate
 * binds the views and sets up the WebView with JavaScript, DOM storage, the web client and a
 * script bridge. It then subscribes to the view model's LiveData and asks it to start loading. The
 * view model answers with the pages to load, progress, error states and navigation commands. The
 * web client and the script bridge report back to that same view model instance, and back presses
 * and the retry button go to it as well.
 */
package kz.dalbebex.post.presentation.gov_check_service.presentation.view

import android.os.Bundle
import android.widget.ProgressBar
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import kz.albevo.archextension.extensions.observeOnce
import kz.albevo.kolesadesign.errorview.ErrorType
import kz.albevo.kolesadesign.errorview.OtherErrorView
import kz.albevo.webview_utils.presentation.WebViewWrapper
import kz.dalbebex.R
import kz.dalbebex.advert.services.webview.presentation.AdvertServicesRouter
import kz.dalbebex.advert.services.webview.presentation.model.AdvertServicesViewData
import kz.dalbebex.post.presentation.gov_check_service.presentation.model.Page
import kz.dalbebex.post.presentation.gov_check_service.presentation.model.PostAdvertGovNavigation
import kz.dalbebex.post.presentation.gov_check_service.presentation.viewmodel.PostAdvertGovServiceViewModel
import kz.dalbebex.post.presentation.gov_check_service.presentation.webview.PostAdvertGovServiceWebClient
import kz.dalbebex.post.presentation.gov_check_service.presentation.webview.PostAdvertGovServicesWebJsCallback
import kz.dalbebex.utils.setGone
import kz.dalbebex.utils.setVisible
import kz.dalbebex.utils.state.ProgressState
import kz.dalbebex.web.WebRouter
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

private const val JAVASCRIPT_INTERFACE_NAME = "androidCallbackHandler"

class PostAdvertGovServiceWebActivity : AppCompatActivity(R.layout.activity_web_post_advert_gov_service) {

    private val advertServiceRouter: AdvertServicesRouter by inject()
    private val webRouter: WebRouter by inject()
    /**
     * Resolved lazily on first use inside onCreate, when the intent's extras can be read. If the
     * extra is missing, null is passed as the parameter.
     */
    private val viewModel by viewModel<PostAdvertGovServiceViewModel> {
        parametersOf(intent.extras?.getParcelable<AdvertServicesViewData>("advert_services_view_data"))
    }
    /**
     * The same view model instance fills both parameters, so calls from page scripts reach the
     * view model this activity observes.
     */
    private val javaScriptCallBack: PostAdvertGovServicesWebJsCallback by inject {
        parametersOf(
            viewModel,
            viewModel
        )
    }
    /**
     * Page events from the WebView go to the same view model, so its results come back through the
     * observers below.
     */
    private val webClient: PostAdvertGovServiceWebClient by inject {
        parametersOf(viewModel)
    }

    private lateinit var webViewWrapper: WebViewWrapper
    private lateinit var progressBar: ProgressBar
    private lateinit var errorView: OtherErrorView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // initView must run first, because initWebView and the handlers use the lateinit views,
        // and reading one before it is assigned throws. The observers are attached before onStart,
        // so the results it triggers are handled.
        initView()
        initWebView()
        observeViewModel()
        viewModel.onStart()
    }

    private fun initView() {
        webViewWrapper =
            findViewById(R.id.activity_web_post_advert_gov_service_web_view_wrapper)
        progressBar = findViewById(R.id.activity_web_post_advert_gov_service_progress)
        errorView =
            findViewById(R.id.activity_web_post_advert_gov_service_no_connection_error_view)

        // Retry reruns the same start flow as the first load.
        errorView.setOnActionButtonClickListener {
            viewModel.onStart()
        }

        onBackPressedDispatcher.addCallback(backPressedCallback)
    }

    private fun initWebView() {
        webViewWrapper.settings?.javaScriptEnabled = true
        webViewWrapper.settings?.domStorageEnabled = true
        webViewWrapper.settings?.javaScriptCanOpenWindowsAutomatically = true
        webViewWrapper.webViewClient = webClient
        // Page scripts reach the callback under this name, so it must match the name the page
        // calls.
        webViewWrapper.addJavascriptInterface(
            javaScriptCallBack,
            "androidCallbackHandler"
        )
    }

    private fun observeViewModel() {
        viewModel.run {
            progressLiveData.observe(this@PostAdvertGovServiceWebActivity, ::handleProgress)
            navigationLiveData.observe(this@PostAdvertGovServiceWebActivity, ::handleNavigation)
            // pageLiveData and errorLiveData are plain LiveData: observeOnce only skips nulls, so
            // every value, a retry's too, reaches the screen.
            pageLiveData.observeOnce(this@PostAdvertGovServiceWebActivity, ::handlePage)
            errorLiveData.observeOnce(
                this@PostAdvertGovServiceWebActivity,
                ::handleError
            )
        }
    }

    private fun handleProgress(state: ProgressState) {
        // Any other state leaves the progress bar as it is.
        when {
            state == ProgressState.Loading ->
                progressBar.setVisible()
            state == ProgressState.Done ->
                progressBar.setGone()
        }
    }

    private fun handleNavigation(navigation: PostAdvertGovNavigation) {
        when {
            navigation is PostAdvertGovNavigation.OpenWebScreen ->
                openWebScreen(navigation.route, navigation.screenTitle)
            navigation is PostAdvertGovNavigation.OpenAdvertServices ->
                openAdvertServices(navigation.advertServicesViewData)
            // Navigation values that match no branch are ignored.
            navigation == PostAdvertGovNavigation.GoBackWebView -> webViewWrapper.goBack()
        }
    }

    private fun handlePage(page: Page) {
        // The extra header is sent with the request for the page.
        webViewWrapper.loadUrl(page.url, page.extraHeader)
    }

    private fun handleError(type: ErrorType) {
        // Any error result ends the loading indicator. NO_ERROR swaps the error view back to the
        // web view, for example after a successful retry.
        progressBar.setGone()
        if (type == ErrorType.NO_ERROR) {
            errorView.setGone()
            webViewWrapper.setVisible()
        } else {
            errorView.setVisible()
            errorView.setType(type)
            webViewWrapper.setGone()
        }
    }

    private fun openAdvertServices(viewData: AdvertServicesViewData) {
        startActivity(advertServiceRouter.createIntent(this, viewData, isFromGovService = true))
        // Finishing removes this screen, so pressing back from advert services does not return
        // here.
        finish()
    }

    /**
     * Unlike openAdvertServices, this keeps the screen on the back stack, so the user returns to
     * it.
     */
    private fun openWebScreen(url: String, screenTitle: String) {
        startActivity(
            webRouter.createIntent(
                this,
                url,
                screenTitle,
                false
            )
        )
    }

    /**
     * Enabled from construction and never disabled here, so system back never closes this screen
     * on its own. The view model decides, given whether the WebView has history, and may answer
     * with GoBackWebView.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            viewModel.onBackPressed(webViewWrapper.canGoBack())
        }
    }
}
