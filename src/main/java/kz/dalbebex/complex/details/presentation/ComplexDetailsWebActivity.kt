/*
 * Shows a residential complex page inside a WebView and turns the page's signals into native
 * screen behaviour. onCreate sets up the toolbar, views and WebView, then asks the view model for
 * the first URL and subscribes to its LiveData streams, which deliver the URL to load, share
 * links, the favourite state, navigation events and network errors. The WebView and chrome clients
 * call back through the listener interfaces to switch between loading, success and error layouts,
 * to place phone calls and to request location permission. The complex id and title arrive only
 * through a ComplexPageOpened navigation event, and the favourite menu action uses that id.
 */
package kz.dalbebex.complex.details.presentation

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.AssetManager
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.google.android.material.snackbar.Snackbar

import kz.albevo.analytics.core.presentation.AppLaunchAnalyticsLogger
import kz.albevo.permissions.AccessPermission
import kz.albevo.permissions.PermissionRequester
import kz.albevo.permissions.dialog.PermissionRequestListener
import kz.albevo.permissions.request.PermissionResponse
import kz.albevo.webview_utils.presentation.WebViewWrapper
import kz.dalbebex.R
import kz.dalbebex.advert.details.presentation.AdvertDetailsRouter
import kz.dalbebex.advert.map.presentation.AdvertMapData
import kz.dalbebex.advert.map.presentation.AdvertMapRouter
import kz.dalbebex.complex.details.presentation.callback.ComplexDetailsJsCallBack
import kz.dalbebex.complex.details.presentation.model.ComplexDetailsNavigationEvent
import kz.dalbebex.complex.results.presentation.router.SimilarComplexesRouter
import kz.dalbebex.deeplink.WebDeepLink
import kz.dalbebex.extensions.gone
import kz.dalbebex.extensions.visible
import kz.dalbebex.includes.Helper
import kz.dalbebex.permissions.PermissionFactoryResolver
import kz.dalbebex.ui.BaseDalbebexFragmentActivity
import kz.dalbebex.utils.EventObserver
import kz.dalbebex.utils.Util
import kz.dalbebex.utils.observeNonNull
import kz.dalbebex.utils.setDebouncedOnMenuClickListener
import kz.dalbebex.web.WebViewHeadersFactory

import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * The path placeholder has the same name as the complex_alias extra that initialLoadUrl checks for
 * when no url extra is present.
 */
@WebDeepLink("/complex/show/{complex_alias}")
class ComplexDetailsWebActivity :
    BaseDalbebexFragmentActivity(),
    View.OnClickListener,
    ComplexDetailsWebViewClientListener,
    ComplexDetailsWebChromeClientListener {
    private val complexDetailViewModel: ComplexDetailViewModel by viewModel()

    /**
     * This is a lazy injection, so the callback is first built in setupWebView, receiving the view
     * model resolved above as its constructor parameter.
     */
    private val javaScriptCallBack: ComplexDetailsJsCallBack by inject { parametersOf(complexDetailViewModel) }

    private val complexDetailsRouter: ComplexDetailsRouter by inject()
    private val similarComplexesRouter: SimilarComplexesRouter by inject()
    /**
     * These two fields are assigned in the init block below, not injected lazily, so they are
     * resolved when the activity object is constructed.
     */
    private val appLaunchAnalyticsLogger: AppLaunchAnalyticsLogger
    private val webViewHeadersFactory: WebViewHeadersFactory
    private val permissionRequester: PermissionRequester by inject()

    /**
     * The activity passes itself as the parameter, so this client reports loading, error, success
     * and phone events back to the overrides below.
     */
    private val complexDetailsWebViewClient: ComplexDetailsWebViewClient by inject { parametersOf(this) }
    /**
     * The chrome client is built with this activity as its listener, and it later receives the
     * result of the location permission request.
     */
    private val complexDetailsWebChromeClient = ComplexDetailsWebChromeClient(this)

    private lateinit var webViewWrapper: WebViewWrapper
    private lateinit var progressBar: ProgressBar
    private lateinit var errorText: TextView
    private lateinit var reloadButton: Button
    private lateinit var closeButton: Button

    private lateinit var toolbar: Toolbar

    /**
     * This stays null until a ComplexPageOpened event arrives, so a favourite tap before then
     * passes null to the view model.
     */
    private var complexId: String? = null

    private val advertMapRouter: AdvertMapRouter by inject()
    private val advertDetailsRouter: AdvertDetailsRouter by inject()

    init {
        appLaunchAnalyticsLogger = getKoinScope().get()
        webViewHeadersFactory = getKoinScope().get()
    }

    //region LifeCycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_complex_details_web)
        initToolbar()
        initViews()
        setupWebView()
        // Both the JavaScript interface and the clients are attached before the first URL is
        // requested, so the initial page already has them.
        initialLoadUrl()
        observeComplexDetailViewModel()
        // The saved state is passed through, which lets the logger distinguish a fresh launch from
        // a recreation.
        appLaunchAnalyticsLogger.handleEvent(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The activity is torn down before the injected JavaScript callback is released.
        javaScriptCallBack.onDestroy()
    }

    override fun onBackPressed() {
        when {
            // Back first walks the WebView's own history and closes the activity only when there
            // are no earlier pages left.
            webViewWrapper.canGoBack() -> webViewWrapper.goBack()
            else -> super.onBackPressed()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when {
            item.itemId == android.R.id.home -> {
                // The home button is routed through onBackPressed, so it also steps back through
                // WebView history first.
                onBackPressed(); true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
    //endregion

    override fun getAssets(): AssetManager {
        return resources.assets
    }

    //region View.OnClickListener
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.activity_complex_details_reload_btn -> onReloadClicked()
            R.id.activity_complex_details_close_btn -> onCloseClicked()
        }
    }
    //endregion

    //region ComplexDetailsWebViewClientListener
    override fun onLoadingStarted() {
        showViewsOnStartLoading()
    }

    override fun onLoadError() {
        showViewsOnLoadError()
    }

    override fun onLoadSuccess() {
        showViewsOnLoadSuccess()
    }

    override fun onPhoneClicked(url: String) {
        // On devices without telephony, a snackbar is shown and no call is attempted.
        if (!Util.isTelephonyEnabled(this)) {
            val errorMessage: String = resources.getString(R.string.error_do_not_support_phone_calls)
            showSnackbar(errorMessage)
            return
        }
        Util.callPhoneByUrlAndTrack(this, url)
    }
    //endregion

    override fun onRequestLocationPermissions() {
        requestLocationPermissions()
    }

    private fun observeComplexDetailViewModel() {
        with(complexDetailViewModel) {
            // Every observer uses this activity as its lifecycle owner, so values are delivered
            // only while it is at least started and are dropped on destroy.
            urlLiveData.observeNonNull(this@ComplexDetailsWebActivity, ::loadUrl)
            shareUrlLiveData.observe(this@ComplexDetailsWebActivity, EventObserver(::share))
            favoriteStateLiveData
                .observeNonNull(this@ComplexDetailsWebActivity, ::handleFavoriteState)
            navigationLiveData
                .observeNonNull(this@ComplexDetailsWebActivity) {
                    handleNavigation(it)
                }
            errorSnackbarLiveData
                .observe(this@ComplexDetailsWebActivity, EventObserver {
                    // If rootView is null, the network error is silently skipped.
                    rootView?.let { view ->
                        Helper.showNetworkError(view)
                    }
                })
        }
    }

    private fun initToolbar() {
        toolbar = findViewById(R.id.activity_complex_details_toolbar)
        toolbar.apply {
            setNavigationIcon(R.drawable.ic_toolbar_back)
            inflateMenu(R.menu.activity_complex_details_web_menu)
            // Menu clicks go through the debounced listener, while the navigation icon, like the
            // home item, triggers onBackPressed.
            setDebouncedOnMenuClickListener {
                handleOnMenuItemClick(it)
            }
            setNavigationOnClickListener {
                onBackPressed()
            }
        }
    }

    private fun initViews() {
        webViewWrapper = findViewById(R.id.activity_complex_details_web_view_wrapper)
        progressBar = findViewById(R.id.activity_complex_details_progress_bar)
        errorText = findViewById(R.id.activity_complex_details_error_text)
        reloadButton = findViewById(R.id.activity_complex_details_reload_btn)
        closeButton = findViewById(R.id.activity_complex_details_close_btn)

        // Both buttons share the activity's onClick, which dispatches on the view id.
        reloadButton.setOnClickListener(this)
        closeButton.setOnClickListener(this)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        webViewWrapper.settings?.javaScriptEnabled = true
        webViewWrapper.settings?.domStorageEnabled = true
        // Scripts on the loaded page can reach the callback as window.androidCallbackHandler;
        // JavaScript must be enabled above for this to work.
        webViewWrapper.addJavascriptInterface(javaScriptCallBack, "androidCallbackHandler")

        webViewWrapper.webViewClient = complexDetailsWebViewClient
        webViewWrapper.webChromeClient = complexDetailsWebChromeClient
    }

    private fun requestLocationPermissions() {
        val permissionFactoryResolver: PermissionFactoryResolver = getKoinScope().get()
        // Coarse and fine location are requested together, with the track-location info and
        // settings dialogs supplied by the resolver.
        val permissionRequest = AccessPermission().createBuilder(
            permissions = arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION)
        )
            .withInfoDialogFactory(permissionFactoryResolver.createTrackLocationInfoDialogFactory())
            .withSettingsDialogFactory(permissionFactoryResolver.createTrackLocationSettingsDialogFactory())
            .withListener(object : PermissionRequestListener {
                override fun onPermissionRequestResult(response: PermissionResponse) {
                    // Only the granted flag is passed on, for both approvals and denials, so the
                    // chrome client can answer the page's pending location request.
                    complexDetailsWebChromeClient.onLocationPermissionUpdated(response.isGranted)
                }
            })
            .build()
        permissionRequester.requestPermissions(permissionRequest)
    }

    private fun loadUrl(url: String?) {
        // A null URL is ignored, and the headers from webViewHeadersFactory are rebuilt and
        // attached on every load.
        url?.run {
            webViewWrapper.loadUrl(this, webViewHeadersFactory.httpHeaders())
        }
    }

    private fun showSnackbar(errorMessage: CharSequence) {
        Snackbar.make(webViewWrapper, errorMessage, Snackbar.LENGTH_LONG).show()
    }

    private fun onReloadClicked() {
        // Reload replays the intent extras, so it reopens the URL the activity was started with,
        // not the page last shown in the WebView.
        initialLoadUrl()
    }

    /**
     * Opens either the url passed in the intent or, for a deep link,
     * the complex alias together with its query parameters.
     */
    private fun initialLoadUrl() {
        // The url extra wins when both are present, and when neither is present nothing is
        // requested. A key that is present but holds null is sent as an empty string.
        if (intent.hasExtra("url")) {
            complexDetailViewModel.onNeedUrlOpen(intent.getStringExtra("url") ?: "")
        } else if (intent.hasExtra("complex_alias")) {
            complexDetailViewModel.onNeedUrlOpenFromDeepLink(
                complexAlias = intent.getStringExtra("complex_alias") ?: "",
                queryParameters = intent.getStringExtra("query_parameters") ?: ""
            )
        }
    }

    private fun share(url: String) {
        // An empty link is dropped rather than opening a chooser with no text.
        if (url.isEmpty()) {
            return
        }
        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, url)
            type = "text/plain"
        }
        // A chooser is always shown, titled with the share string, even if only one app handles
        // ACTION_SEND.
        val shareIntent: Intent = Intent.createChooser(sendIntent, resources.getText(R.string.share))
        startActivity(shareIntent)
    }

    private fun handleFavoriteState(isFavorite: Boolean) {
        // If the menu has no favourite item, the state is ignored.
        val favoritesMenuItem = toolbar.menu.findItem(R.id.activity_complex_details_web_add_favorite)
            ?: return
        val favoritesIconId =
            when {
                isFavorite -> R.drawable.ic_favorites_fill
                else -> R.drawable.ic_favorites_unfilled_blue_32
            }
        favoritesMenuItem.apply {
            // The item is made visible on the first state received, so it appears only after the
            // view model reports a favourite value.
            this.isVisible = true
            this.setIcon(favoritesIconId)
        }
    }

    private fun handleOnMenuItemClick(item: MenuItem) {
        return when (item.itemId) {
            // Any other menu id falls through to Unit and does nothing.
            R.id.activity_complex_details_web_add_favorite -> complexDetailViewModel.onFavoriteIconClicked(complexId)
            R.id.activity_complex_details_web_share_button -> complexDetailViewModel.onShareUrlClicked()
            else -> Unit
        }
    }

    private fun handleNavigation(event: ComplexDetailsNavigationEvent) {
        when (event) {
            is ComplexDetailsNavigationEvent.OpenRelatedComplex -> openComplexDetails(event.complexUrl)
            is ComplexDetailsNavigationEvent.ComplexPageOpened -> {
                // This event updates only local state and the title. Every other branch starts a
                // new activity and leaves the current page open behind it.
                complexId = event.complexId
                setToolbarTitle(event.complexName)
            }
            is ComplexDetailsNavigationEvent.OpenRecommendedComplex -> openComplexDetails(event.complexUrl)
            is ComplexDetailsNavigationEvent.OpenInfrastructureMap -> openInfrastructureMap(event.advertMapData)
            is ComplexDetailsNavigationEvent.OpenAdvertDetails -> openAdvertDetails(event.advertId)
            is ComplexDetailsNavigationEvent.OpenSimilarComplexes -> openSimilarComplexes()
        }
    }

    private fun openComplexDetails(complexUrl: String) {
        // Related and recommended complexes both open a new instance of this screen through the
        // router, using the URL from the event.
        val intent = complexDetailsRouter.createIntent(this, complexUrl)
        startActivity(intent)
    }

    private fun openInfrastructureMap(advertMapData: AdvertMapData) {
        val intent = advertMapRouter.createIntent(context = this, advertMapData = advertMapData)
        startActivity(intent)
    }

    private fun onCloseClicked() {
        finish()
    }

    private fun showViewsOnStartLoading() {
        // Web view visibility is left unchanged here, so after an error it stays hidden until
        // showViewsOnLoadSuccess shows it again.
        progressBar.visible()
        errorText.gone()
        reloadButton.gone()
        closeButton.gone()
    }

    private fun showViewsOnLoadSuccess() {
        progressBar.gone()
        webViewWrapper.visible()
        errorText.gone()
        reloadButton.gone()
        closeButton.gone()
    }

    private fun showViewsOnLoadError() {
        // The error layout hides the WebView and the spinner and shows the message together with
        // the reload and close buttons.
        webViewWrapper.gone()
        progressBar.gone()
        errorText.visible()
        reloadButton.visible()
        closeButton.visible()
    }

    private fun setToolbarTitle(title: String) {
        val defaultTitle = getString(R.string.new_buildings_complex_label)
        // A blank name, for example "" or "  ", falls back to the default complex label.
        toolbar.title = title.ifBlank { defaultTitle }
    }

    private fun openAdvertDetails(advertId: Long) {
        // The source value tags the advert screen as opened from a complex's similar-advert link.
        val intent = advertDetailsRouter.createIntent(
            context = this,
            advertId = advertId,
            source = "complex_similar_advert"
        )
        startActivity(intent)
    }

    private fun openSimilarComplexes() {
        // No complex data is passed, so the router builds the intent from the context alone.
        val intent = similarComplexesRouter.createIntent(context = this)
        startActivity(intent)
    }

}
