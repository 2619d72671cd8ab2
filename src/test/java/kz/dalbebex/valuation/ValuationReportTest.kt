/*
 * Gets a report id by sending the valuation form's inputs rooms=1&area=40 to the stub server and
 * reading the number after "Отчёт" in the answer. It then opens a website report link with that id
 * through DeepLinks. The started intent must target ValuationReportActivity, whose WebView must
 * load the report path for the same id. The page there must describe the same 1 room and 40 m²
 * inputs.
 */
package kz.dalbebex.valuation

import androidx.test.ext.junit.runners.AndroidJUnit4

import kz.dalbebex.AppStart
import kz.dalbebex.R
import kz.dalbebex.deeplink.DeepLinks
import kz.dalbebex.stub.StubServer
import kz.dalbebex.valuation.presentation.report.ValuationReportActivity
import kz.dalbebex.web.WebPages

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * A website link to a valuation report opens ValuationReportActivity with the report's id,
 * which loads that report's page from the web-view host.
 */
@RunWith(AndroidJUnit4::class)
class ValuationReportTest {

    @Before
    fun start() = AppStart.run()

    @Test
    fun `a report link opens the page of that report`() {
        val form = WebPages.fetch("${StubServer.BASE_URL}/webview/webview/valuation?rooms=1&area=40").second
        // Captures the digits between "Отчёт " and ":"; if the answer has none, the !! fails the
        // test here.
        val id = Regex("Отчёт (\\d+):").find(form)!!.groupValues[1]

        val intent = DeepLinks.started(DeepLinks.open("https://listings.example/valuation/report/$id").get())
        // Checked before building, so a link sent to another screen fails here, with the class
        // name in the message.
        assertEquals(ValuationReportActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(ValuationReportActivity::class.java, intent).setup().get()
        val page = shadowOf(WebPages.webView(activity.findViewById(R.id.activity_valuation_report_web_view_wrapper)))

        // The report path differs from the form's (/webview/valuation/report/ against
        // /webview/webview/valuation), and the id must carry over.
        assertEquals("${StubServer.BASE_URL}/webview/valuation/report/$id", page.lastLoadedUrl)
        // 19000000 ₸ for 1 room and 40 m² ties the loaded report to the form answer the id came
        // from.
        assertTrue(WebPages.fetch(page.lastLoadedUrl).second.contains("1 комн., 40 м²: 19000000 ₸"))
    }
}
