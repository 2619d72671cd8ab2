/*
 * Checks that, with the remote key set to "b", the services router for a just-posted flat opens
 * the government check page and not the services screen. The test first adds a matching advert to
 * the stub server, so the page the web view loads can be fetched and shows that advert's number.
 * It then fires the page's exit event through the JavaScript bridge. That event must start the
 * services screen with the same view data and close the check page.
 */
package kz.dalbebex.post

import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import kz.dalbebex.AppStart
import kz.dalbebex.R
import kz.dalbebex.advert.services.webview.presentation.AdvertServicesRouter
import kz.dalbebex.advert.services.webview.presentation.AdvertServicesWebActivity
import kz.dalbebex.advert.services.webview.presentation.model.AdvertServicesViewData
import kz.dalbebex.post.presentation.gov_check_service.presentation.view.PostAdvertGovServiceWebActivity
import kz.dalbebex.stub.PostRoutes
import kz.albevo.webview_utils.BaseJavaScriptEventHandler
import kz.dalbebex.waitFor

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * When the remote setting turns the government check on, the owner of a flat just posted
 * goes from the services router to the check page of the advert; the page's "done" event takes them
 * on to the advert's services screen.
 */
@RunWith(AndroidJUnit4::class)
class GovServiceCheckTest {

    private val remoteConfig = FirebaseRemoteConfig.getInstance()
    private val defaults = remoteConfig.getKeysByPrefix("").associateWith<String, Any> { remoteConfig.getValue(it).asString() }

    @Before
    fun start() = AppStart.run()

    /** The remote settings and the server's adverts are put back as they were. */
    @After
    fun restore() {
        // Puts back the snapshot, dropping the "b" value the test added.
        remoteConfig.setDefaultsAsync(defaults)
        PostRoutes.reset()
    }

    @Test
    fun `the government check page of a posted flat leads on to its services`() {
        // The snapshot with one key overridden is set as the defaults; this choice sends the
        // router below to the check page.
        remoteConfig.setDefaultsAsync(defaults + ("ab_test_krma_5017" to "b"))
        // The server advert's id 9_100_002 is the "9100002" that the view data, the page URL and
        // the page title all carry.
        PostRoutes.adverts += PostRoutes.PostedAdvert(9_100_002, 1, mapOf("data[price]" to "30000000"), "moderation")
        val posted = AdvertServicesViewData("9100002", "moderation", "CREATE", "new_advert_button_tabbar", "1", cabinetStatus = 0)
        val intent = GlobalContext.get().get<AdvertServicesRouter>().createIntent(ApplicationProvider.getApplicationContext(), posted)
        assertEquals(PostAdvertGovServiceWebActivity::class.java.name, intent.component?.className)

        val activity = Robolectric.buildActivity(PostAdvertGovServiceWebActivity::class.java, intent).setup().get()
        // The web view sits somewhere inside the wrapper, so the tree is searched until it has
        // been added.
        val webView = waitFor { findWebView(activity.findViewById(R.id.activity_web_post_advert_gov_service_web_view_wrapper)) }
        val page = shadowOf(webView).lastLoadedUrl
        assertTrue(page.endsWith("/webview/gov-check-fd?id=9100002"))
        // Fetching the loaded URL from the stub server shows the page is built for this advert.
        assertTrue(java.net.URL(page).readText().contains("Объявление №9100002"))
        // The page's "done" link calls the app's bridge, as the stub page does.
        (shadowOf(webView).getJavascriptInterface("androidCallbackHandler") as BaseJavaScriptEventHandler<*>)
            .handleJavaScriptEvent("""{"name":"GovCheckExit"}""")

        // The exit event starts the next screen asynchronously, so this waits for it.
        val services = waitFor { shadowOf(activity).nextStartedActivity }
        assertEquals(AdvertServicesWebActivity::class.java.name, services.component?.className)
        // The services screen gets back exactly the view data the router was given.
        assertEquals(posted, services.getParcelableExtra<AdvertServicesViewData>("advert_services_view_data"))
        assertTrue(activity.isFinishing)
    }

    /**
     * Depth-first search, checking children in order: returns the view itself if it is a WebView,
     * else the first match found under it, else null.
     */
    private fun findWebView(view: android.view.View): WebView? = view as? WebView
        ?: (view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { findWebView(group.getChildAt(it)) } }
}
