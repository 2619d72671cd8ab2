package kz.dalbebex.web

import android.app.Application
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4

import kz.dalbebex.AppStart
import kz.dalbebex.R
import kz.dalbebex.deeplink.DeepLinks
import kz.dalbebex.stub.StubServer
import kz.dalbebex.stub.WebRoutes

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * An app-scheme web view link (`APP_SCHEME://webview?url=`) opens the page it names in the
 * app's web screen: the dispatcher hands it to the main screen's Profile flow, which opens
 * WebActivity; the page loads from the web-view host, which serves it.
 */
@RunWith(AndroidJUnit4::class)
class WebActivityTest {

    @Before
    fun start() {
        AppStart.run()
        WebRoutes.install()
    }

    @Test
    fun `a web view link opens its page in the web screen`() {
        val page = "${StubServer.BASE_URL}/webview/webview/content/special/agreement"
        val main = DeepLinks.open("krishakzapp://webview?url=" + Uri.encode(page))
        // The link's screen is the main screen again (CLEAR_TOP | SINGLE_TOP): it gets the intent anew.
        main.newIntent(DeepLinks.started(main.get()))
        val web = DeepLinks.started(main.get())
        assertEquals(WebActivity::class.java.name, web.component!!.className)

        val activity = Robolectric.buildActivity(WebActivity::class.java, web).setup().get()
        val loaded = shadowOf(WebPages.webView(activity.findViewById(R.id.activity_web_view_wrapper))).lastLoadedUrl

        assertEquals("$page?is_mobileapp=1", loaded)
        val (status, body) = WebPages.fetch(loaded)
        assertEquals(200, status)
        assertTrue(body, body.contains("<h1>Пользовательское соглашение</h1>"))
    }

    @Test
    fun `a mail link on the page with no mail app keeps the web screen open`() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val intent = WebRouter.DeeplinkIntents.createIntentForDeepLink(context)
        val activity = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        // No installed app answers the link's scheme.
        shadowOf(context).checkActivities(true)
        val webView = WebPages.webView(activity.findViewById(R.id.activity_web_view_wrapper))

        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "mailto:support@example.kz"))
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.isFinishing)
    }
}
