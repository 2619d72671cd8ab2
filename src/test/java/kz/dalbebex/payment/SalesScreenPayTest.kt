/*
 * Builds SalesScreenActivity with the extras the sales-screen deep link supplies and pays for a
 * service as the logged-in user. buy() waits for the pay button, taps it, confirms the dialog when
 * one is shown, and then waits on a condition the caller gives. The views list is shared by buy
 * and sheetShows: sheetShows clears and refills it, so after a card-method wait views[0] is the
 * matching view inside the methods sheet, which the card tests climb from to its list item. The
 * local waitFor gives up silently after its rounds, leaving the assertions that follow to report
 * the failure.
 */
package kz.dalbebex.payment

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import android.widget.Button
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.runBlocking
import kz.albevo.authentication.domain.AuthInteractor
import kz.dalbebex.AppStart
import kz.dalbebex.R
import kz.dalbebex.payment.view.PaymentServiceWebActivity
import kz.dalbebex.payment.view.SalesScreenActivity
import kz.dalbebex.stub.AuthRoutes
import kz.dalbebex.stub.PaymentRoutes
import kz.dalbebex.stub.StubServer
import kz.dalbebex.web.WebPages
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import kz.dalbebex.tap

/**
 * On the sales screen (opened with the extras the realty://sales_screen/{advert_id}/{service}/{status}
 * deep link gives it) the logged-in user taps the pay button of the stand-in's
 * service/show component, confirms, and it is paid from the balance (v1/user/setService.json), or,
 * with too little on the balance, by card on the payment page the method sheet opens.
 */
@RunWith(AndroidJUnit4::class)
class SalesScreenPayTest {

    @Before
    fun start() {
        AppStart.run()
        AuthRoutes.reset()
        PaymentRoutes.reset()
        runBlocking { get<AuthInteractor>(AuthInteractor::class.java).login("+77011234567", "secret12") }
    }

    /**
     * JUnit builds a new test instance for each test, so this buffer starts empty in every test;
     * findViewsWithText appends to it.
     */
    private val views = ArrayList<View>()

    /**
     * Each round advances the main looper by 100 ms of virtual time and then sleeps 50 ms of real
     * time, so work on other threads can finish. With 100 rounds that is at most 10 s of virtual
     * time.
     */
    private fun waitFor(until: () -> Boolean) {
        for (i in 1..100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (until()) return
            Thread.sleep(50)
        }
    }

    private fun buy(service: String, until: (SalesScreenActivity) -> Boolean): SalesScreenActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), SalesScreenActivity::class.java)
            .putExtra("advert_id", "42").putExtra("service", service).putExtra("status", "live")
        val activity = Robolectric.buildActivity(SalesScreenActivity::class.java, intent).setup().get()
        // The wait ends once a view with the pay text exists, and views[0] is then tapped.
        waitFor { activity.window.decorView.findViewsWithText(views, "Оплатить", View.FIND_VIEWS_WITH_TEXT); views.isNotEmpty() }
        tap(views[0])
        shadowOf(Looper.getMainLooper()).idle()
        // A service the app has no texts for ("turbo") is performed without the confirmation dialog.
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).takeIf { it.isShown }?.let(::tap)
        waitFor { until(activity) }
        return activity
    }

    @Test
    fun `a service paid from the balance is applied to the advert and the sales screen closes`() {
        // Paid from a balance of 1500, the service costs 500, leaving 1000.
        val activity = buy("up") { it.isFinishing }

        assertEquals(listOf("42:up"), PaymentRoutes.appliedServices)
        assertEquals(1500L - 500L, PaymentRoutes.balance)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun `a service dearer than the stored balance is refused and the payment methods sheet opens`() {
        // The balance is unchanged at 1500 and nothing is applied, so the turbo service costs more
        // than the balance holds.
        val activity = buy("turbo") { sheetShows(it, "Банковская карта") }

        assertTrue(sheetShows(activity, "Банковская карта"))
        assertTrue(PaymentRoutes.appliedServices.isEmpty())
        assertEquals(1500L, PaymentRoutes.balance)
    }

    @Test
    fun `a service paid by card on the payment page is applied and the sales screen closes`() {
        val activity = buy("turbo") { sheetShows(it, "Банковская карта") }
        var item = views[0]
        // Climbs from the matched text to the direct child of the RecyclerView, the item view that
        // takes the tap.
        while (item.parent !is RecyclerView) item = item.parent as View
        tap(item)
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        // The payment page is built from the intent the sales screen started, so it gets exactly
        // the extras the app sent.
        val page = Robolectric.buildActivity(PaymentServiceWebActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val webView = WebPages.webView(page.findViewById(R.id.activity_payment_web_view_wrapper))
        // The user sends the card form of the page the screen loaded; the page then goes on to its success address.
        val form = WebPages.fetch(shadowOf(webView).lastLoadedUrl).second
        val action = Regex("action=\"([^\"]+)\"").find(form)!!.groupValues[1]
        // Posts the card field to the form's action on the server and reads back the reply, whose
        // url= value is the page's next address.
        val sent = (URL(StubServer.BASE_URL + action).openConnection() as HttpURLConnection).run {
            requestMethod = "POST"; doOutput = true
            outputStream.use { it.write("card=4400430000000000".toByteArray()) }
            inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
        }
        // Calling onPageFinished with that address reproduces what the WebView would report after
        // the redirect, which is what the screen watches for.
        shadowOf(webView).webViewClient.onPageFinished(webView, Regex("url=([^\"]+)\"").find(sent)!!.groupValues[1])
        shadowOf(Looper.getMainLooper()).idle()
        tap(page.findViewById<Button>(R.id.activity_payment_web_done))
        waitFor { activity.isFinishing }

        assertEquals(listOf("42:turbo"), PaymentRoutes.appliedServices)
        // Paying by card leaves the balance at 1500 while the service is still applied.
        assertEquals(1500L, PaymentRoutes.balance)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun `a payment page that had fully loaded is not requested again when the screen is rotated`() {
        val activity = buy("turbo") { sheetShows(it, "Банковская карта") }
        var item = views[0]
        while (item.parent !is RecyclerView) item = item.parent as View
        tap(item)
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val page = Robolectric.buildActivity(PaymentServiceWebActivity::class.java, shadowOf(activity).nextStartedActivity).setup()
        val webView = WebPages.webView(page.get().findViewById(R.id.activity_payment_web_view_wrapper))
        // Reporting progress 100 marks the page as fully loaded before the activity is recreated.
        shadowOf(webView).webChromeClient.onProgressChanged(webView, 100)

        page.recreate()

        // The recreated screen keeps the page its WebView restored and sends no new request for it.
        val restored = WebPages.webView(page.get().findViewById(R.id.activity_payment_web_view_wrapper))
        // A null value shows the restored WebView was never asked to load with extra headers after
        // recreation.
        assertEquals(null, shadowOf(restored).lastAdditionalHttpHeaders)
    }

    private fun sheetShows(activity: SalesScreenActivity, text: String): Boolean {
        // The safe cast and the safe calls make this return false while no sheet with that tag is
        // showing, so callers can poll it.
        val sheet = activity.supportFragmentManager.findFragmentByTag("payment_bottom_sheet") as? DialogFragment
        views.clear()
        sheet?.dialog?.window?.decorView?.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT)
        return views.isNotEmpty()
    }
}
