/*
 * Each test follows a link through DeepLinks.open, which resolves it to the dispatcher, runs it
 * and builds the main screen from the intent it started. DeepLinks.started then polls that main
 * screen for the next activity it starts. AppStart.run is called before each test.
 */
package kz.dalbebex.deeplink

import android.os.Looper
import androidx.test.ext.junit.runners.AndroidJUnit4

import com.google.android.material.bottomnavigation.BottomNavigationView

import kz.dalbebex.AppStart
import kz.dalbebex.R
import kz.dalbebex.advert.details.presentation.AdvertDetailsActivity
import kz.dalbebex.read.presentation.ReadWebActivity
import kz.dalbebex.valuation.presentation.ValuationActivity
import kz.dalbebex.web.WebPages
import kz.dalbebex.web.WebRouter

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * A link tapped outside the app reaches the dispatcher through the manifest's intent
 * filters; the dispatcher opens the main screen, which opens the screen the link names.
 */
@RunWith(AndroidJUnit4::class)
class DeeplinkDispatchTest {

    @Before
    fun start() = AppStart.run()

    @Test
    fun `a website advert link opens the advert's details`() {
        // get() yields the main screen, and what it starts is the advert's details with the id
        // from the path.
        val details = DeepLinks.started(DeepLinks.open("https://listings.example/a/show/123").get())

        assertEquals(AdvertDetailsActivity::class.java.name, details.component!!.className)
        assertEquals("123", details.getStringExtra("advert_id"))
    }

    @Test
    fun `an app-scheme valuation link opens the valuation page`() {
        val valuation = DeepLinks.started(DeepLinks.open("krishakzapp://valuation?source=push").get())

        assertEquals(ValuationActivity::class.java.name, valuation.component!!.className)
        // The extra is deeplink even though the link's query says push, so the value does not come
        // from the query.
        assertEquals("deeplink", valuation.getStringExtra("source"))
    }

    @Test
    fun `an app-scheme content link opens the news page under the web-view endpoint`() {
        val read = DeepLinks.started(DeepLinks.open("krishakzapp://content").get())
        assertEquals(ReadWebActivity::class.java.name, read.component!!.className)

        // The page is built from the started intent and the looper idled, so the web view's load
        // has been issued before lastLoadedUrl is read.
        val page = Robolectric.buildActivity(ReadWebActivity::class.java, read).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val webView = WebPages.webView(page.findViewById(R.id.activity_read_web_view_wrapper))
        assertEquals(GlobalContext.get().get<WebRouter>().webViewUrl + "webview/content", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun `an app-scheme messages link selects the messages tab`() {
        val main = DeepLinks.open("krishakzapp://my/messages")
        // The link's screen is the main screen again (CLEAR_TOP | SINGLE_TOP): it gets the intent anew.
        main.newIntent(DeepLinks.started(main.get()))
        // Idling lets onNewIntent's posted work switch the tab.
        shadowOf(Looper.getMainLooper()).idle()

        val tabs = main.get().findViewById<BottomNavigationView>(R.id.activity_main_bottom_navigation_view)
        assertEquals(R.id.bottom_navigation_menu_messages, tabs.selectedItemId)
    }

    @Test
    fun `a website link the app does not know opens only the main screen, on Home`() {
        val main = DeepLinks.open("https://listings.example/unknown/page").get()
        shadowOf(Looper.getMainLooper()).idle()

        // Null here means the main screen started nothing for the unknown path.
        assertNull(shadowOf(main).nextStartedActivity)
        val tabs = main.findViewById<BottomNavigationView>(R.id.activity_main_bottom_navigation_view)
        assertEquals(R.id.bottom_navigation_menu_main, tabs.selectedItemId)
    }
}
