/*
 * Opens the valuation deep link, builds ValuationActivity from the intent it started and finds the
 * WebView inside the screen's wrapper. It checks the URL and the x-app-platform header the WebView
 * was asked to load with. It then fetches that page from the stub server twice: bare, expecting a
 * form, and with rooms=2&area=50, expecting a report of 24500000 ₸.
 */
package kz.dalbebex.valuation

import androidx.test.ext.junit.runners.AndroidJUnit4

import kz.dalbebex.AppStart
import kz.dalbebex.R
import kz.dalbebex.deeplink.DeepLinks
import kz.dalbebex.stub.StubServer
import kz.dalbebex.valuation.presentation.ValuationActivity
import kz.dalbebex.web.WebPages

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * A valuation link opens ValuationActivity, which loads the valuation form from the web-view
 * host with the app's headers; the form, filled in, gives a report.
 */
@RunWith(AndroidJUnit4::class)
class ValuationPageTest {

    @Before
    fun start() {
        AppStart.run()
    }

    @Test
    fun `a valuation link loads the valuation form, which computes a report`() {
        // started gives the intent that the activity opened for the link started.
        val intent = DeepLinks.started(DeepLinks.open("krishakzapp://valuation").get())
        val activity = Robolectric.buildActivity(ValuationActivity::class.java, intent).setup().get()
        val page = shadowOf(WebPages.webView(activity.findViewById(R.id.activity_valuation_web_view_wrapper)))

        assertEquals("${StubServer.BASE_URL}/webview/webview/valuation", page.lastLoadedUrl)
        // lastAdditionalHttpHeaders holds the header map passed to the WebView's last loadUrl.
        assertEquals("android", page.lastAdditionalHttpHeaders["x-app-platform"])
        assertTrue(WebPages.fetch(page.lastLoadedUrl).second.contains("<form>"))
        // The form is not driven in the WebView; its filled-in fields are sent as a query on the
        // same URL.
        val (status, report) = WebPages.fetch(page.lastLoadedUrl + "?rooms=2&area=50")
        assertEquals(200, status)
        assertTrue(report, report.contains("24500000 ₸"))
    }
}
