/*
 * Runs the advert services flow end to end against the stub server. It seeds a signed-in user and
 * a posted advert, opens the services web screen through its router and checks that the loaded
 * page names the advert. It then fires the page's JavaScript bridge event, builds the result
 * activity that starts and reads its visible texts. AppStart.run() must come first so that the
 * GlobalContext lookups find their objects, and the shared AuthRoutes and PostRoutes state is
 * reset after each test.
 */
package kz.dalbebex.post

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4

import java.net.URL

import kz.dalbebex.AppStart
import kz.dalbebex.R
import kz.dalbebex.advert.services.result.presentation.AdvertServicesResultActivity
import kz.dalbebex.advert.services.webview.presentation.AdvertServicesRouter
import kz.dalbebex.advert.services.webview.presentation.AdvertServicesWebActivity
import kz.dalbebex.advert.services.webview.presentation.AdvertServicesWebJsCallback
import kz.dalbebex.advert.services.webview.presentation.model.AdvertServicesViewData
import kz.dalbebex.stub.AuthRoutes
import kz.dalbebex.stub.PostRoutes
import kz.albevo.authentication.data.storage.CredentialStorage
import kz.albevo.authentication.domain.model.Credential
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
 * Right after posting, the services screen shows the advert's promotion page; choosing the
 * free placement there opens the result screen, which tells the user the advert went to moderation.
 */
@RunWith(AndroidJUnit4::class)
class AdvertServicesTest {

    @Before
    fun start() = AppStart.run()

    /** The server's adverts and users are put back as they were. */
    @After
    fun restore() {
        // Both stub route sets are static state shared by every test, so they are reset even when
        // the test fails.
        AuthRoutes.reset()
        PostRoutes.reset()
    }

    @Test
    fun `a free placement on the promotion page opens the result of the posted advert`() {
        AuthRoutes.reset()
        // getValue throws if no stub user has this phone, so the reset above must leave that user
        // in place.
        GlobalContext.get().get<CredentialStorage>().write(Credential(AuthRoutes.users.getValue("+77011234567").id, "token"))
        PostRoutes.adverts += PostRoutes.PostedAdvert(9_100_003, 1, mapOf("data[price]" to "30000000"), "moderation")
        val posted = AdvertServicesViewData("9100003", "moderation", "create", "new_advert_button_tabbar", "1", cabinetStatus = -1)
        val intent = GlobalContext.get().get<AdvertServicesRouter>().createIntent(ApplicationProvider.getApplicationContext(), posted)
        val services = Robolectric.buildActivity(AdvertServicesWebActivity::class.java, intent).setup().get()

        // The !! fails the test at once if the wrapper holds no WebView.
        val webView = findWebView(services.findViewById(R.id.activity_advert_services_web_view_wrapper))!!
        val page = waitFor { shadowOf(webView).lastLoadedUrl }
        // The page is read again through a plain URL fetch, since the test checks the page's text
        // rather than a rendered view.
        assertTrue(URL(page).readText().contains("Объявление №9100003"))
        // The page's free placement link calls the app's bridge, as the stub page does.
        (shadowOf(webView).getJavascriptInterface("androidCallbackHandler") as AdvertServicesWebJsCallback)
            .handleJavaScriptEvent("""{"name":"showAdvertSubmitSuccess"}""")

        // The bridge event is expected to start the next screen; nextStartedActivity yields each
        // started intent only once.
        val resultIntent = waitFor { shadowOf(services).nextStartedActivity }
        assertEquals(AdvertServicesResultActivity::class.java.name, resultIntent.component?.className)
        val result = Robolectric.buildActivity(AdvertServicesResultActivity::class.java, resultIntent).setup().get()
        // For a view that is not visible, takeIf gives null and toString() returns "null", so the
        // assertions below fail with that text.
        fun shown(id: Int) = result.findViewById<TextView>(id).takeIf { it.visibility == View.VISIBLE }?.text.toString()
        assertEquals("Объявление отправлено на модерацию", shown(R.id.activity_advert_services_result_status_title))
        assertEquals(
            "№9100003" to "30000000 ₸",
            shown(R.id.activity_advert_services_result_advert_info_title) to shown(R.id.activity_advert_services_result_advert_info_subtitle),
        )
    }

    /**
     * Searches depth-first in child order and returns the first WebView found, or null if the tree
     * has none.
     */
    private fun findWebView(view: View): WebView? = view as? WebView
        ?: (view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { findWebView(group.getChildAt(it)) } }
}
