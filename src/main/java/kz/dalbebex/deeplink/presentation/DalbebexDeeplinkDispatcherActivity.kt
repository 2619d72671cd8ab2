/*
 * Receives a deeplink intent, converts its data into a java.net.URI in onStart, reports an
 * analytics event for it and hands the URI to DeeplinkPresenter. The presenter drives the rest
 * through the DeeplinkContract.View methods: loadScreenData starts a loader that turns the URI
 * into a ScreenDataResponse with DalbebexDeeplinkUriParser, and the result returns to the
 * presenter through onScreenDataLoaded. The presenter then asks this activity to start an activity
 * or fragment screen with the remaining screen chain, open the launch screen, toggle progress or
 * close. presenter and progressBar are set in onCreate, so they must exist before onStart and any
 * loader callback.
 */
package kz.dalbebex.deeplink.presentation

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ProgressBar
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import java.net.URI
import java.net.URISyntaxException
import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.authentication.data.storage.CredentialStorage
import kz.albevo.deeplink.model.ScreenData
import kz.albevo.deeplink.model.ScreenDataResponse
import kz.albevo.deeplink.presentation.DeeplinkContract
import kz.albevo.deeplink.presentation.DeeplinkPresenter
import kz.albevo.sdk.util.Logger
import kz.albevo.sdk.util.extension.view.setVisible
import kz.dalbebex.R
import kz.dalbebex.advert.create.presentation.CreateAdvertRouter
import kz.dalbebex.analytics.domain.DeeplinkUriAnalyticsModel
import kz.dalbebex.deeplink.data.DeeplinkParseLoader
import kz.dalbebex.deeplink.parsers.DalbebexDeeplinkUriParser
import kz.dalbebex.govsigning.presentation.GovSigningRouter
import kz.dalbebex.launcher.LauncherRouter
import kz.dalbebex.main.presentation.router.MainActivityRouter
import kz.dalbebex.settings.presentation.SettingsRouter
import kz.dalbebex.ui.BaseDalbebexFragmentActivity
import kz.dalbebex.web.WebRouter
import org.koin.android.ext.android.inject

private const val ENCODED_URL_KEY: String = "encodedUrl"

/**
 * Loader id; while a loader with this id exists, initLoader reuses it and ignores the new bundle.
 */
private const val L_URI_PARSER: Int = 1

private const val URL_KEY: String = "url"

private const val WEB_VIEW_HOST: String = "webview"

private const val TAG: String = "DalbebexDeeplinkDispatcherActivity"

class DalbebexDeeplinkDispatcherActivity : BaseDalbebexFragmentActivity(), DeeplinkContract.View {

    private lateinit var presenter: DeeplinkContract.Presenter

    private val screenFactory: DalbebexScreenFactory by inject()
    private val webRouter: WebRouter by inject()
    private val createAdvertRouter: CreateAdvertRouter by inject()
    private val analyticsFacade: AnalyticsFacade by inject()
    private val settingsRouter: SettingsRouter by inject()
    private val govSigningRouter: GovSigningRouter by inject()
    private val credentialStorage: CredentialStorage by inject()

    private val uriParseCallback = object : LoaderManager.LoaderCallbacks<ScreenDataResponse> {
        override fun onCreateLoader(id: Int, args: Bundle?): DeeplinkParseLoader {
            val parser = DalbebexDeeplinkUriParser(
                webRouter,
                createAdvertRouter,
                settingsRouter,
                govSigningRouter,
                credentialStorage
            )
            // The bundle is never null here because loadScreenData always passes one from
            // DeeplinkParseLoader.createBundle.
            return DeeplinkParseLoader(this@DalbebexDeeplinkDispatcherActivity, args!!, parser)
        }

        // The parsed result goes straight back to the presenter, which chooses the screen to open.
        override fun onLoadFinished(loader: Loader<ScreenDataResponse>, data: ScreenDataResponse) {
            presenter.onScreenDataLoaded(data)
        }

        override fun onLoaderReset(loader: Loader<ScreenDataResponse>) {
            // Nothing to do
        }
    }

    private val baseDataScreenFactory = object : DeeplinkContract.BaseScreenFactory {
        override fun createLaunchScreen(): ScreenData {
            return LauncherRouter().createScreenData()
        }

        // The url is ignored, so every fallback is the same launcher screen.
        override fun createFallbackScreen(url: String): ScreenData {
            return createLaunchScreen()
        }
    }

    private lateinit var progressBar: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_dalbebex_deeplink_dispatch)
        // The presenter is told whether this activity is the root of its task.
        presenter = DeeplinkPresenter(this, isTaskRoot, baseDataScreenFactory)
        progressBar = findViewById(R.id.activity_deeplink_dispatcher_progress_bar) as ProgressBar
    }

    override fun onStart() {
        super.onStart()

        val uri: URI? = try {
            // A missing intent data value is parsed as an empty string rather than failing.
            URI(intent.data?.toString().orEmpty())
        } catch (e: URISyntaxException) {
            // After a parse error uri is null; onStarted still runs with null, and
            // sendDeepLinkEvent sends nothing because getHandledDeeplinkURI returns null for a
            // null input.
            presenter.onUriParseError(e)
            Logger.e(TAG, "Error parsing url ${intent.data}", e)
            null
        }

        sendDeepLinkEvent(uri)

        presenter.onStarted(uri)
    }

    override fun onPause() {
        // Clears the exit animation before pausing, matching the FLAG_ACTIVITY_NO_ANIMATION set on
        // the intents this activity starts.
        overridePendingTransition(0, 0)
        super.onPause()
    }

    override fun loadScreenData(uri: URI) {
        val bundle = DeeplinkParseLoader.createBundle(uri)
        supportLoaderManager.initLoader(L_URI_PARSER, bundle, uriParseCallback)
    }

    override fun toggleProgress(isLoading: Boolean) {
        progressBar.setVisible(isLoading)
    }

    override fun openActivityWithChain(
        screenData: ScreenData,
        nextScreensChain: List<ScreenData>
    ) {
        // When the factory has no activity for this screen, the presenter is notified and nothing
        // is started.
        val intent = screenFactory.createActivity(screenData) ?: run {
            presenter.onScreenNotFound(screenData)
            return
        }
        // The receiving screen reads the remaining chain under this same key, so both sides must
        // use identical strings.
        intent.putParcelableArrayListExtra("navigator_screens_array_data", ArrayList(nextScreensChain))
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        startActivity(intent)
    }

    override fun openFragmentWithChain(
        screenData: ScreenData,
        nextScreensChain: List<ScreenData>
    ) {
        // Unlike createActivity, this factory call has no not-found branch.
        val intent = screenFactory.createFragmentActivity(screenData)
        intent.putParcelableArrayListExtra("navigator_screens_array_data", ArrayList(nextScreensChain))
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        startActivity(intent)
    }

    override fun closeScreen() {
        finish()
    }

    override fun openLaunchScreen() {
        // Starts the main activity through MainActivityRouter, which differs from the
        // LauncherRouter screen used by baseDataScreenFactory.
        val intent = MainActivityRouter().createIntent(this)
        startActivity(intent)
    }

    private fun sendDeepLinkEvent(deepLinkUri: URI?) {
        val handledDeeplinkURI = getHandledDeeplinkURI(deepLinkUri) ?: return
        val model = DeeplinkUriAnalyticsModel(handledDeeplinkURI)
        analyticsFacade.sendEvent("deeplink", model)
    }

    /**
     * Any host other than webview, including a null URI, is returned unchanged; for a webview
     * deeplink the reported URI is the target page taken from its query.
     */
    private fun getHandledDeeplinkURI(deepLinkUri: URI?): URI? {
        if(deepLinkUri?.host != WEB_VIEW_HOST){
            return deepLinkUri
        }
        val uriParsed: Uri? = Uri.parse(deepLinkUri.toString())
        // A non-blank encodedUrl parameter takes priority; otherwise the url parameter is used,
        // which may itself be absent.
        val value: String? = uriParsed?.run { getQueryParameter(ENCODED_URL_KEY).takeUnless { it.isNullOrBlank() }
                ?: getQueryParameter(URL_KEY) }

        // A target value that is not a valid URI falls back to the deeplink itself.
        return try {
            // A null or blank target returns the original deeplink from inside the try.
            URI(value.takeUnless { it.isNullOrBlank() } ?: return deepLinkUri)
        } catch (e: URISyntaxException) {
            deepLinkUri
        }
    }
}
