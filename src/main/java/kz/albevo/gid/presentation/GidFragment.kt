/*
 * Shows one web page in a WebView with an optional branded toolbar and share menu, driven by
 * GidViewModel through two LiveData streams: actions (load, retry, open article, open in browser)
 * and states (loading, error, finished, restored). onViewCreated runs in a fixed order: it binds
 * views, sets up the toolbar, gives the WebView its client and script bridge, attaches observers
 * and only then starts the view model, so the first Load or Restored finds a ready WebView. The
 * client and the bridge both get the same view model as their callback target.
 */
package kz.albevo.gid.presentation

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import kz.albevo.archextension.extensions.observe
import kz.albevo.archextension.extensions.observeOnce
import kz.albevo.gid.GidRouter
import kz.albevo.gid.R
import kz.albevo.gid.presentation.model.WebViewAction
import kz.albevo.gid.presentation.model.WebViewAction.Load
import kz.albevo.gid.presentation.model.WebViewAction.NavigateToArticle
import kz.albevo.gid.presentation.model.WebViewAction.OpenInBrowser
import kz.albevo.gid.presentation.model.WebViewAction.Retry
import kz.albevo.gid.presentation.model.WebViewState
import kz.albevo.gid.presentation.model.WebViewState.Error
import kz.albevo.gid.presentation.model.WebViewState.LoadFinished
import kz.albevo.gid.presentation.model.WebViewState.Loading
import kz.albevo.gid.presentation.model.WebViewState.Restored
import kz.albevo.sdk.util.extension.view.gone
import kz.albevo.sdk.util.extension.view.show
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Page scripts reach gidJsObjectHandler under this global name, as
 * androidCallbackHandler.handleJavaScriptEvent(json).
 */
private const val GID_JAVA_SCRIPT_INTERFACE_NAME = "androidCallbackHandler"

class GidFragment : Fragment(R.layout.fragment_gid), Toolbar.OnMenuItemClickListener {

    private lateinit var webView: WebView
    private lateinit var toolbar: Toolbar
    private lateinit var progressBar: ProgressBar
    private lateinit var toolbarContainer: View
    private lateinit var toolBarTitle: TextView
    private lateinit var toolBarLogo: ImageView
    private lateinit var retryView: View
    /**
     * Koin builds the view model from the "url" and "extra_headers" arguments; the WebView client
     * and the bridge receive this same view model instance as their parameter.
     */
    private val gidViewModel by viewModel<GidViewModel> { getViewModelParams() }
    private val gidWebViewClient by inject<GidWebViewClient> { getWebViewClientParams() }
    private val gidJsObjectHandler by inject<GidJsObjectHandler> { getGidJsObjectParams() }
    private val gidRouter by inject<GidRouter>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
        initToolbar(toolbar)
        setupWebView(webView)
        observeViewModel(gidViewModel)
        gidViewModel.onStart()
    }

    override fun onResume() {
        super.onResume()
        webView.onResume()
    }

    override fun onPause() {
        super.onPause()
        webView.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The WebView is destroyed with the view, and bindViews picks up a new one on the next
        // onViewCreated; the menu listener is detached so the toolbar no longer points at this
        // fragment.
        webView.removeAllViews()
        webView.destroy()
        toolbar.setOnMenuItemClickListener(null)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The same outState that now holds the WebView's history is kept in the view model under
        // "saved_state"; a later onStart finds that key and restores from it instead of loading
        // the url again.
        webView.saveState(outState)
        gidViewModel.onSaveInstanceState(mapOf("saved_state" to outState))
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        var handled = false
        if (item.itemId == R.id.fragment_gid_share_button) {
            // Shares the fragment's original "url" argument, not the page shown now; a missing
            // argument becomes an empty string, and share() then does nothing.
            val url: String = requireArguments().getString("url").orEmpty()
            share(url)
            handled = true
        }
        return handled
    }

    private fun bindViews(rootView: View) {
        webView = rootView.findViewById(R.id.fragment_gid_list_web_view)
        toolbar = rootView.findViewById(R.id.fragment_gid_toolbar)
        progressBar = rootView.findViewById(R.id.fragment_gid_progress)
        toolbarContainer = rootView.findViewById(R.id.fragment_gid_toolbar_container)
        toolBarTitle = rootView.findViewById(R.id.fragment_gid_toolbar_title)
        toolBarLogo = rootView.findViewById(R.id.fragment_gid_toolbar_logo)
        retryView = rootView.findViewById(R.id.fragment_gid_retry)
        // A tap goes to the view model, which answers with a Retry action that reloads the
        // WebView.
        retryView.setOnClickListener { gidViewModel.onRetryClicked() }
    }

    private fun initToolbar(toolbar: Toolbar) {
        // With the custom toolbar, the standard title is cleared and the container shows a title
        // and logo from resource ids in the arguments; otherwise the plain "title" argument is
        // used, or an empty string if it is missing.
        if (isToolbarVisible()) {
            toolbar.title = null
            setToolbarContainerVisible()
            setToolbarTitle()
            setToolbarLogo()
        } else {
            toolbar.title = getTitleFromArguments()
        }
        // The menu and its click listener are set up only when "is_share_available" is true.
        if (isShareAvailable()) {
            toolbar.inflateMenu(R.menu.menu_fragment_gid)
            toolbar.setOnMenuItemClickListener(this)
        }
        toolbar.setNavigationIcon(R.drawable.ic_gid_back_button)
        toolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView(webView: WebView) {
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = gidWebViewClient
        webView.addJavascriptInterface(gidJsObjectHandler, GID_JAVA_SCRIPT_INTERFACE_NAME)
    }

    private fun observeViewModel(model: GidViewModel) {
        model.getWebViewActionLiveData()
            .observeOnce(viewLifecycleOwner, ::handleWebViewAction)
        model.getWebViewStateLiveData()
            .observe(viewLifecycleOwner, ::handleWebViewState)
    }

    private fun handleWebViewAction(webViewAction: WebViewAction) {
        when (webViewAction) {
            is Load -> handleLoadAction(webViewAction)
            is Retry -> handleRetry()
            is NavigateToArticle -> navigateToArticle(webViewAction)
            is OpenInBrowser -> startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(webViewAction.url)))
        }
    }

    private fun handleWebViewState(webViewState: WebViewState) {
        when (webViewState) {
            is Loading -> handleLoadingState()
            is Error -> handleErrorState()
            is LoadFinished -> handleLoadFinishedState()
            is Restored -> handleRestoredState(webViewState)
        }
    }

    private fun handleLoadAction(webViewAction: Load) {
        webView.loadUrl(webViewAction.url, webViewAction.extraHeaders)
    }

    private fun handleRetry() {
        webView.reload()
    }

    /**
     * Loading, Error and LoadFinished each call show() on exactly one of the progress bar, retry
     * view and WebView and gone() on the other two; Restored changes no visibility.
     */
    private fun handleLoadingState() {
        retryView.gone()
        webView.gone()
        progressBar.show()
    }

    private fun handleErrorState() {
        webView.gone()
        progressBar.gone()
        retryView.show()
    }

    private fun handleLoadFinishedState() {
        retryView.gone()
        progressBar.gone()
        webView.show()
    }

    private fun handleRestoredState(restoredState: Restored) {
        // Takes the Bundle that onSaveInstanceState stored under "saved_state" and rebuilds the
        // WebView's back/forward list from it.
        val bundle = restoredState.stateMap["saved_state"] as Bundle
        webView.restoreState(bundle)
    }

    private fun navigateToArticle(articleAction: NavigateToArticle) {
        // The article is added over this fragment in the activity's container and put on the back
        // stack, so back returns here; toolbar flag, logo and title ids are not passed, so
        // createFragment's defaults apply to them.
        val fragment = gidRouter.createFragment(
            title = articleAction.title,
            url = articleAction.articleLink,
            extraHeaders = articleAction.extraHeaders,
            isShareAvailable = true
        )
        parentFragmentManager.beginTransaction()
            .add(R.id.activity_gid_container, fragment)
            .addToBackStack(null)
            .commit()
    }

    private fun getWebViewClientParams() = parametersOf(gidViewModel)

    private fun getGidJsObjectParams() = parametersOf(gidViewModel)

    /**
     * A missing "url" becomes an empty string; "extra_headers" is read as a String-to-String map.
     */
    private fun getViewModelParams() = parametersOf(
        requireArguments().getString("url").orEmpty(),
        requireArguments().getSerializable("extra_headers") as HashMap<String, String>
    )

    private fun getTitleFromArguments() = requireArguments().getString("title").orEmpty()

    private fun isToolbarVisible() = requireArguments().getBoolean("is_toolbar_visible")

    private fun isShareAvailable() = requireArguments().getBoolean("is_share_available")

    private fun setToolbarContainerVisible() {
        toolbarContainer.show()
    }

    private fun setToolbarTitle() {
        // resources.getString throws Resources.NotFoundException if "gid_title" is missing (read
        // as 0) or names no string.
        toolBarTitle.text = resources.getString(requireArguments().getInt("gid_title"))
    }

    private fun setToolbarLogo() {
        toolBarLogo.setImageDrawable(ContextCompat.getDrawable(requireContext(),
            requireArguments().getInt("gid_logo")))
    }

    private fun share(shareUrl: String) {
        // An empty url returns before any intent is built; otherwise a plain-text send intent is
        // wrapped in a chooser titled with R.string.share.
        if (shareUrl.isEmpty()) return
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareUrl)
        sendIntent.type = "text/plain"
        val shareIntent = Intent.createChooser(sendIntent, resources.getText(R.string.share))
        startActivity(shareIntent)
    }
}
