/*
 * Shows an article opened from an RSS link inside a WebView, along with a progress bar, an error
 * view with a retry button and a container for fullscreen video. The view model is built from the
 * "rss_url" argument and passed to the injected web view client, chrome client and JavaScript
 * handler, so page events reach it. The fragment then reacts to the view model's three LiveData
 * streams: actions, page state and video state. In onViewCreated, views must be bound before the
 * WebView is configured, and observation starts last.
 */
package kz.dalbebex.read.presentation.views

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ProgressBar
import kz.albevo.archextension.extensions.observe
import kz.albevo.archextension.extensions.observeOnce
import kz.albevo.sdk.util.extension.view.gone
import kz.albevo.sdk.util.extension.view.show
import kz.dalbebex.R
import kz.dalbebex.common.presentation.views.DefaultErrorViewGroup
import kz.dalbebex.common.presentation.views.RetryButtonListener
import kz.dalbebex.extensions.visible
import kz.dalbebex.read.presentation.RssDetailViewModel
import kz.dalbebex.read.presentation.RssJsObjectHandler
import kz.dalbebex.read.presentation.client.RssDetailsWebChromeClient
import kz.dalbebex.read.presentation.client.RssDetailsWebViewClient
import kz.dalbebex.read.presentation.model.VideoViewState
import kz.dalbebex.read.presentation.model.WebViewAction
import kz.dalbebex.read.presentation.model.WebViewState
import kz.dalbebex.read.presentation.routers.RSSDetailRouter
import kz.dalbebex.ui.fragment.BaseDalbebexFragment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Фрагмент для отображения деталей статьи, открытой из RSS
 *
 * @property rssDetailViewModel вью модель для управления контентом
 * @property rssDetailsWebViewClient веб вью клиент
 * @property rssDetailsWebChromeClient веб вью клиент для полноэкранного видео
 * @property rssJsObjectHandler обработчик JavaScript событий
 * @property progressBar прогресс загрузки страницы
 * @property errorView элемент для отображения ошибок
 */
class RssDetailsFragment : BaseDalbebexFragment(), RetryButtonListener {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_rss_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run first because setupWebView and every handler read the lateinit view fields,
        // which throw if accessed before assignment.
        bindViews(view)
        setupWebView(webView)
        // Observation starts after the clients and JavaScript interface are attached, so any Load
        // action runs on a fully configured WebView.
        observeViewModel(rssDetailViewModel)
    }

    override fun onResume() {
        super.onResume()
        // Forwards the fragment lifecycle so the WebView pauses and resumes its work along with
        // the screen.
        webView.onResume()
    }

    override fun onPause() {
        super.onPause()
        webView.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Child views are removed before destroy because the WebView cannot be used afterwards;
        // the view model outlives the view, so a recreated view binds a fresh WebView.
        webView.removeAllViews()
        webView.destroy()
        // Clears any fullscreen video view still attached so the container does not keep it.
        videoViewContainer.removeAllViews()
    }

    override fun onRetryButtonClicked() {
        // The view model decides what retry means; the fragment only reacts to the state and
        // actions it emits.
        rssDetailViewModel.onRetryButtonClicked()
    }

    private val rssDetailViewModel: RssDetailViewModel by viewModel {
        // If the argument is absent, an empty string is passed to the view model instead.
        parametersOf(arguments?.getString("rss_url") ?: "")
    }

    private lateinit var webView: WebView
    private lateinit var progressBar: ProgressBar
    private lateinit var videoViewContainer: FrameLayout
    private lateinit var errorView: DefaultErrorViewGroup

    /**
     * All three collaborators receive the same view model instance. They are resolved lazily on
     * first access in setupWebView.
     */
    private val rssDetailsWebViewClient: RssDetailsWebViewClient by inject { parametersOf(rssDetailViewModel) }
    private val rssDetailsWebChromeClient: RssDetailsWebChromeClient by inject { parametersOf(rssDetailViewModel) }
    private val rssJsObjectHandler: RssJsObjectHandler by inject { parametersOf(rssDetailViewModel) }

    private val rssDetailsRouter: RSSDetailRouter by inject()

    private fun bindViews(view: View) {
        webView = view.findViewById(R.id.webview)
        progressBar = view.findViewById(R.id.fragment_rss_detail_progress)
        videoViewContainer = view.findViewById(R.id.fragment_rss_detail_video_container)
        errorView = view.findViewById(R.id.fragment_rss_detail_error_view)
        // Registers this fragment so that retry taps reach onRetryButtonClicked.
        errorView.setRetryButtonClickListener(this)
    }

    private fun setupWebView(webView: WebView) {
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = rssDetailsWebViewClient
        webView.webChromeClient = rssDetailsWebChromeClient
        webView.isHorizontalScrollBarEnabled = false
        // Page scripts can reach rssJsObjectHandler through the global name
        // androidCallbackHandler. Its calls go to the view model passed in at injection.
        webView.addJavascriptInterface(rssJsObjectHandler, "androidCallbackHandler")
    }

    private fun observeViewModel(model: RssDetailViewModel) {
        // Actions use observeOnce, while the two state streams below use observe.
        model.webViewActionLiveData.observeOnce(viewLifecycleOwner, ::handleWebViewAction)
        model.webViewStateLiveData.observe(viewLifecycleOwner, ::handleWebViewState)
        model.videoViewStateLiveData.observe(viewLifecycleOwner, ::handleVideoViewState)
    }

    private fun handleWebViewAction(webViewAction: WebViewAction) {
        when(webViewAction) {
            is WebViewAction.Load -> webView.loadUrl(
                webViewAction.url,
                webViewAction.extraHeaders
            )
            is WebViewAction.Retry -> webView.reload()
            is WebViewAction.OpenInBrowser -> startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(webViewAction.url)
                )
            )
            is WebViewAction.NavigateToArticle -> navigateToArticle(webViewAction)
        }
    }

    private fun handleWebViewState(webViewState: WebViewState) {
        // Each state leaves exactly one of webView, progressBar and errorView visible; for
        // example, Error hides the page and the spinner and shows errorView.
        when(webViewState) {
            WebViewState.Loading -> handleLoadingState()
            WebViewState.Error -> handleErrorState()
            WebViewState.Success -> handleLoadFinishedState()
        }
    }

    private fun handleVideoViewState(videoViewState: VideoViewState) {
        when(videoViewState) {
            VideoViewState.ShowFullScreen -> handleShowFullScreenVideo()
            VideoViewState.HideFullScreen -> handleHideFullScreenVideo()
        }
    }

    private fun handleShowFullScreenVideo() {
        // If the chrome client holds no video view, the method returns without changing anything
        // and the page stays inline.
        val videoView = getVideoView() ?: return

        webView.gone()
        // The page and action bar are hidden so the video view alone fills the fragment.
        actionBar.hide()
        videoViewContainer.addView(videoView)
        videoViewContainer.visible()
    }

    private fun handleHideFullScreenVideo() {
        webView.show()
        actionBar.show()
        // Any view added by handleShowFullScreenVideo is detached here; the next ShowFullScreen
        // adds whatever view the chrome client holds at that time.
        videoViewContainer.removeAllViews()
        videoViewContainer.gone()
    }

    private fun getVideoView(): View? {
        // The chrome client owns the fullscreen view; this fragment only reads it.
        return rssDetailsWebChromeClient.videoView
    }

    private fun handleLoadingState() {
        webView.gone()
        progressBar.show()
        errorView.gone()
    }

    private fun handleErrorState() {
        webView.gone()
        progressBar.gone()
        errorView.show()
    }

    private fun handleLoadFinishedState() {
        webView.show()
        progressBar.gone()
        errorView.gone()
    }

    private fun navigateToArticle(webViewAction: WebViewAction.NavigateToArticle) {
        val fragment = rssDetailsRouter.createFragment(webViewAction.articleLink)
        val transaction = requireActivity().supportFragmentManager.beginTransaction()
        // The new article fragment is added on top of this one in the activity's fragment_content
        // container, and the back-stack entry lets Back return here.
        transaction.add(R.id.fragment_content, fragment, null).addToBackStack(null).commit()
    }
}
