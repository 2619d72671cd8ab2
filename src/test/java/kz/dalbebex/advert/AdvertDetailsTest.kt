package kz.dalbebex.advert

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import kz.dalbebex.AppStart
import kz.dalbebex.R
import kz.dalbebex.advert.details.presentation.AdvertDetailsActivity
import kz.dalbebex.advert.details.presentation.AdvertDetailsRouter
import kotlinx.coroutines.runBlocking
import kz.albevo.authentication.domain.AuthInteractor
import kz.dalbebex.stub.AdvertRoutes
import kz.dalbebex.stub.AuthRoutes
import kz.dalbebex.stub.PaymentRoutes
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import kz.dalbebex.all
import kz.dalbebex.saveScreenshot
import kz.dalbebex.tap
import java.time.Duration

/**
 * An advert opened through the app's own router (as the search results open it) shows
 * what the server stores for it.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp-hdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AdvertDetailsTest {

    @Before
    fun start() = AdvertDetailsScreen.start()

    @Test
    fun `an advert opened from the results shows its title and price`() {
        val activity = AdvertDetailsScreen.open(1001L)
        val advert = AdvertRoutes.adverts.getValue("1001")

        val shown = AdvertDetailsScreen.waitForText(advert.title)
        // The last block to come in: the places around the advert.
        AdvertDetailsScreen.waitFor { "Школа №12" in AdvertDetailsScreen.texts() }
        saveScreenshot(activity.window.decorView, "advert-details")
        val scroll = activity.findViewById<View>(R.id.fragment_advert_details_scroll_view)
        assertTrue("the details have no room: ${scroll.height}", scroll.height > 1000)
        scroll.scrollTo(0, 600)
        shadowOf(Looper.getMainLooper()).idle()
        saveScreenshot(activity.window.decorView, "advert-details-scrolled")

        assertTrue(shown.toString(), shown.contains(advert.title))
        assertTrue(shown.toString(), shown.contains("32 500 000 ₸"))
    }

    @Test
    fun `an advert's price per m² is set against the district's average`() {
        AdvertDetailsScreen.open(1001L)
        // 32 500 000 ₸ for 54 m² against the district's flats on sale: it and 28 000 000 ₸ for 42 m².
        fun comparison() = AdvertDetailsScreen.texts().firstOrNull { it.startsWith("Цена ниже средней по району") }

        AdvertDetailsScreen.waitFor { comparison() != null }

        assertTrue(AdvertDetailsScreen.texts().toString(), comparison().orEmpty().endsWith("на 5,11%"))
        assertTrue(AdvertDetailsScreen.texts().toString(), "601 851 ₸ за м²" in AdvertDetailsScreen.texts())
    }

    /**
     * A paid service of the details, confirmed, is paid from the balance; the wait ends and the
     * details say it is paid. By design the app refetches the services block only for a cancellable
     * service (AdvertDetailsViewModel.onPaymentSucceeded); "hot" is not, so its row says it is on once
     * the details are opened again.
     */
    @Test
    fun `a paid service confirmed on the details is paid from the balance`() {
        PaymentRoutes.reset()
        runBlocking { KoinJavaComponent.get<AuthInteractor>(AuthInteractor::class.java).login("+77011234567", "secret12") }
        val activity = AdvertDetailsScreen.open(1001L)
        AdvertDetailsScreen.waitForText("Подключить за 900 ₸")
        AdvertDetailsScreen.tap("Подключить за 900 ₸")
        AdvertDetailsScreen.waitForText("ОК")
        AdvertDetailsScreen.tap("ОК")

        // The wait shows for 3 s at least.
        AdvertDetailsScreen.waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); "Услуга оплачена" in AdvertDetailsScreen.texts() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        saveScreenshot(activity.window.decorView, "advert-details-service-paid")
        assertFalse("Услуга подключается" in AdvertDetailsScreen.texts())
        assertTrue(AdvertDetailsScreen.texts().toString(), "Услуга оплачена" in AdvertDetailsScreen.texts())
        assertEquals(listOf("1001:hot") to 600L, PaymentRoutes.appliedServices to PaymentRoutes.balance)
        // Opened again, the details load the services anew: the paid one says it is on.
        val reopened = AdvertDetailsScreen.open(1001L)
        AdvertDetailsScreen.waitFor { "Подключена" in AdvertDetailsScreen.texts(reopened.window.decorView) }
        val on = reopened.window.decorView.all().first { it is TextView && it.text.toString() == "Подключена" }
        val scroll = reopened.findViewById<View>(R.id.fragment_advert_details_scroll_view)
        scroll.scrollTo(0, IntArray(2).also(on::getLocationInWindow)[1] - IntArray(2).also(scroll::getLocationInWindow)[1] - 300)
        shadowOf(Looper.getMainLooper()).idle()
        saveScreenshot(reopened.window.decorView, "advert-details-service-on")
        assertTrue(on.isShown)
    }

    /** The balance, services and users go back to the seed for the tests after these. */
    @After
    fun restore() {
        PaymentRoutes.reset()
        AuthRoutes.reset()
        AdvertRoutes.reset()
    }

    /** The author's archived advert has its edit and service buttons in a footer of its own white over the details. */
    @Test
    fun `the author's archived advert shows its edit and service buttons`() {
        runBlocking { KoinJavaComponent.get<AuthInteractor>(AuthInteractor::class.java).login("+77011234567", "secret12") }
        AdvertRoutes.adverts["1009"] = AdvertRoutes.StoredAdvert(
            "1009", "archive", 1, "Моя квартира, 50 м²", 20_000_000, "Абая", "Сдана в архив.", AuthRoutes.signedInUser!!.id, emptyList(), area = 50,
        )
        val activity = AdvertDetailsScreen.open(1009L)
        val footer = activity.findViewById<View>(R.id.fragment_advert_details_footer_buttons_component)
        AdvertDetailsScreen.waitFor { "Подключить за 500 ₸" in AdvertDetailsScreen.texts(footer) }
        // The survey, if it came up over the footer, is closed as a user would.
        activity.findViewById<View>(R.id.dialog_bottom_nps_close)?.takeIf { it.isShown }?.let { kz.dalbebex.tap(it); shadowOf(Looper.getMainLooper()).idle() }
        saveScreenshot(activity.window.decorView, "advert-details-own-footer")

        assertTrue(AdvertDetailsScreen.texts(footer).toString(), AdvertDetailsScreen.texts(footer).containsAll(listOf("Редактировать", "Подключить за 500 ₸")))
        val bar = footer.findViewById<View>(R.id.component_footer_buttons_edit_button_container).parent as View
        assertEquals(Color.WHITE, (bar.background as ColorDrawable).color)
    }

    @Test
    fun `a new-building advert's header gives its price per m²`() {
        val activity = AdvertDetailsScreen.open(1003L)
        val perMeter = { activity.findViewById<TextView?>(R.id.component_advert_header_price_per_square_meter) }
        // 28 000 000 ₸ for 42 m².
        AdvertDetailsScreen.waitFor { perMeter()?.isShown == true }
        saveScreenshot(activity.window.decorView, "advert-details-new-building")

        assertEquals("666 666 ₸ за м²", perMeter()?.text.toString())
    }

    @Test
    fun `an advert the server does not have says it was not found`() {
        val activity = AdvertDetailsScreen.open(9999L)
        val notFound = activity.getString(R.string.advert_not_found)

        assertTrue(AdvertDetailsScreen.waitForText(notFound).toString(), notFound in AdvertDetailsScreen.texts())
    }
}

/** Opens the details screen as the app's router does and reads what it shows. */
object AdvertDetailsScreen {

    /** Starts the app against the stub server with the stored adverts. */
    fun start() {
        AppStart.run()
        AdvertRoutes.reset()
    }

    fun open(advertId: Long): AdvertDetailsActivity {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val router = KoinJavaComponent.get<AdvertDetailsRouter>(AdvertDetailsRouter::class.java)
        return Robolectric.buildActivity(AdvertDetailsActivity::class.java, router.createIntent(context, advertId))
            .setup().get()
    }

    /** Texts of every window of the app (the screen and its dialogs). */
    @Suppress("UNCHECKED_CAST")
    private fun windows(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        return (global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>).toList()
    }

    fun texts(): List<String> = windows().flatMap { texts(it) }

    /** Taps the shown view that shows [text] (or its nearest clickable parent). */
    fun tap(text: String) {
        fun find(view: View): View? = when {
            !view.isShown -> null
            view is TextView && view.text.toString() == text -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        var view = windows().reversed().firstNotNullOfOrNull { find(it) } ?: error("no \"$text\" in ${texts()}")
        while (!view.hasOnClickListeners()) view = view.parent as View
        kz.dalbebex.tap(view)
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.isShown) listOf(view.text.toString()) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Runs the main looper until [done] or 10 s passed. */
    fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline && !done()) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Runs the main looper until [text] shows or 10 s passed; gives what shows. */
    fun waitForText(text: String): List<String> {
        waitFor { text in texts() }
        return texts()
    }
}
