/*
 * Each test builds a VIEW intent for a link, checks that the package manager resolves it to
 * DeepLinkActivity, creates that activity, and reads its next started intent with
 * DeepLinks.started. Some tests then run that intent's screen to check what it shows. Before each
 * test the global Logger is swapped for one that records every message into a list, and after it
 * the logger read at construction is put back.
 */
package kz.dalbebex.deeplink

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4

import com.google.android.material.bottomnavigation.BottomNavigationView

import kz.albevo.sdk.util.Logger
import kz.dalbebex.AppStart
import kz.dalbebex.R
import kz.dalbebex.all
import kz.dalbebex.cabinet.presentation.view.AdvertShortActivity
import kz.dalbebex.main.presentation.views.ActivityMain
import kz.dalbebex.main.presentation.views.DeeplinkReceiverActivity
import kz.dalbebex.payment.view.SalesScreenActivity
import kz.dalbebex.payment.view.SalesScreenRouter
import kz.dalbebex.stub.CabinetRoutes
import kz.dalbebex.valuation.presentation.report.ValuationReportActivity
import kz.dalbebex.waitFor

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The DeepLinkDispatch table: a `realty://` or realty-portal link tapped outside the app
 * reaches DeepLinkActivity through the manifest's filters, which starts what the table's entry
 * names (a screen with the link's parameters, an intent factory, or the trampoline to the main
 * screen); a link with no entry starts nothing, and the failure reaches DeepLinkBroadcastReceiver.
 */
@RunWith(AndroidJUnit4::class)
class AppDeepLinkTest {

    /**
     * Read when the instance is built, before start replaces the global logger, so restore can put
     * back the app's own logger.
     */
    private val appLogger = Logger.sLogger
    /**
     * The recording logger writes to this list and the last test reads it, each under a lock on
     * the list itself, so a message logged off the test thread is seen whole.
     */
    private val logged = mutableListOf<String>()

    @Before
    fun start() {
        AppStart.run()
        CabinetRoutes.reset()
        // The replacement keeps only the message and drops level, tag and cause, so the last test
        // can match on text alone.
        Logger.sLogger = object : Logger() {
            override fun log(level: Level, tag: String, message: String, cause: Throwable?) = synchronized(logged) { logged += message; Unit }
        }
    }

    @After
    fun restore() {
        // Without this, later tests in the same process would keep logging into a dead test's
        // list.
        Logger.sLogger = appLogger
    }

    /** Opens [link] as Android does: the manifest picks DeepLinkActivity, which dispatches it. */
    private fun follow(link: String): DeepLinkActivity {
        // A filter matches only if it lists every category the intent has, so adding BROWSABLE
        // limits resolution to filters a browser tap could reach.
        val view = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
        // The `!!` fails the test at once when no filter matches the link.
        val handler = ApplicationProvider.getApplicationContext<Context>().packageManager.resolveActivity(view, 0)!!
        assertEquals(DeepLinkActivity::class.java.name, handler.activityInfo.name)
        // setup runs create, start and resume, and the dispatch happens inside them.
        return Robolectric.buildActivity(DeepLinkActivity::class.java, view).setup().get()
    }

    @Test
    fun `an app link with path parameters opens that advert's short info`() {
        // The two path segments, 201 and archive, come back as the extras advert_id and type.
        val short = DeepLinks.started(follow("realty://a/short/201/archive"))
        assertEquals(AdvertShortActivity::class.java.name, short.component!!.className)
        assertEquals("201", short.getStringExtra("advert_id"))
        assertEquals("archive", short.getStringExtra("type"))

        // The started intent itself is launched, and waitFor polls until a shown TextView carries
        // the archive text; `use` closes the scenario afterwards.
        ActivityScenario.launch<AdvertShortActivity>(short).use { scenario ->
            waitFor(scenario) { it.window.decorView.all().firstOrNull { v -> v is TextView && v.text == "Дом в архиве" && v.isShown } }
        }
    }

    @Test
    fun `the advert's sales screen link opens the sales screen of that advert's service`() {
        // The link comes from the app's own router for advert 42, service up and status live, so
        // the test follows exactly what the app emits.
        val link = SalesScreenRouter().createIntent("42", "up", "live", null).dataString!!
        val sales = DeepLinks.started(follow(link))

        assertEquals(SalesScreenActivity::class.java.name, sales.component!!.className)
        assertEquals(listOf("42", "up", "live"), listOf("advert_id", "service", "status").map { sales.getStringExtra(it) })
    }

    @Test
    fun `a website report link opens the report over the main screen`() {
        val deepLink = follow("https://realty-portal.example/valuation/report/7")

        // The task's intents, the last first: the report, then the main screen beneath it.
        val report = DeepLinks.started(deepLink)
        assertEquals(ValuationReportActivity::class.java.name, report.component!!.className)
        assertEquals("7", report.getStringExtra("report_id"))
        // A second call on the same activity takes the next queued intent, so the main screen
        // comes after the report.
        assertEquals(ActivityMain::class.java.name, DeepLinks.started(deepLink).component!!.className)
    }

    @Test
    fun `a website messages link opens the main screen on the messages tab`() {
        val receiver = DeepLinks.started(follow("https://realty-portal.example/my/messages/"))
        assertEquals(DeeplinkReceiverActivity::class.java.name, receiver.component!!.className)
        // The trampoline is run in turn, and what it starts carries the original URI in
        // deep_link_uri.
        val main = DeepLinks.started(Robolectric.buildActivity(DeeplinkReceiverActivity::class.java, receiver).setup().get())
        assertEquals("https://realty-portal.example/my/messages/", main.getStringExtra("deep_link_uri"))
        val screen = Robolectric.buildActivity(ActivityMain::class.java, main).setup().get()
        // Idling lets the main screen's posted work select the tab before it is read.
        shadowOf(Looper.getMainLooper()).idle()

        val tabs = screen.findViewById<BottomNavigationView>(R.id.activity_main_bottom_navigation_view)
        assertEquals(R.id.bottom_navigation_menu_messages, tabs.selectedItemId)
    }

    @Test
    fun `a portal link the table does not know starts nothing and is reported as not dispatched`() {
        val link = "https://realty-portal.example/unknown/page"
        val deepLink = follow(link)
        // Idling runs the activity's queued work, including its finish.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(deepLink.isFinishing)
        assertNull(shadowOf(deepLink).nextStartedActivity)
        // The failure may be logged after the activity has finished, so the list is polled;
        // startsWith allows text after the link.
        waitFor { synchronized(logged) { logged.firstOrNull { it.startsWith("Deep link not dispatched: $link") } } }
    }
}
