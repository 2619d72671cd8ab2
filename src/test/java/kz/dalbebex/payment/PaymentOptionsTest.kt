package kz.dalbebex.payment

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.runBlocking
import kz.albevo.authentication.domain.AuthInteractor
import kz.albevo.payments.presentation.balancefill.BalanceFillAmountActivity
import kz.dalbebex.AppStart
import kz.dalbebex.R
import kz.dalbebex.all
import kz.dalbebex.deeplink.DeepLinkActivity
import kz.dalbebex.payment.view.PaymentOptionsActivity
import kz.dalbebex.stub.AuthRoutes
import kz.dalbebex.stub.PaymentRoutes
import kz.dalbebex.stub.StubServer
import kz.dalbebex.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL
import kz.dalbebex.tap

/**
 * The older payment options screen, opened by realty://payment/{advert_id}/{advert_storage_id}/{service},
 * shows the service, the advert's title and the payment methods with the balance row; paying from the
 * balance applies the service (api_pay v1/user/setService.json) and closes the screen with RESULT_OK.
 */
@RunWith(AndroidJUnit4::class)
class PaymentOptionsTest {

    @Before
    fun start() {
        AppStart.run()
        AuthRoutes.reset()
        PaymentRoutes.reset()
        // The login is awaited with runBlocking so the session exists before any screen is opened.
        runBlocking { get<AuthInteractor>(AuthInteractor::class.java).login("+77011234567", "secret12") }
    }

    /** The stand-in's balance and services go back to the seed for the tests after these. */
    @After
    fun restore() = PaymentRoutes.reset()

    /** Follows [link] as Android does: the manifest picks DeepLinkActivity, which starts the screen. */
    private fun open(link: String): PaymentOptionsActivity {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val view = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
        // Asserting the resolved activity makes a change to the manifest's link filters fail here
        // instead of further down the test.
        assertEquals(DeepLinkActivity::class.java.name, context.packageManager.resolveActivity(view, 0)!!.activityInfo.name)
        val entry = Robolectric.buildActivity(DeepLinkActivity::class.java, view).setup().get()
        // nextStartedActivity takes the intent DeepLinkActivity started; it must be
        // PaymentOptionsActivity, or the cast chain below would test the wrong screen.
        val started = shadowOf(entry).nextStartedActivity
        assertEquals(PaymentOptionsActivity::class.java.name, started.component!!.className)
        return Robolectric.buildActivity(PaymentOptionsActivity::class.java, started).setup().get()
    }

    /** Taps the balance row once the methods came, and confirms the dialog. */
    private fun payFromBalance(screen: Activity) {
        // The tap goes to the label's parent, the row view, once the methods list has shown the
        // balance label.
        tap(waitFor { screen.window.decorView.all().firstOrNull { it is TextView && it.text.toString() == "Кошелёк" } }
            .let { it.parent as View })
        // Idling lets the confirmation dialog show before getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle()
        tap((ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE))
    }

    @Test
    fun `the service paid from the balance is applied to the advert and the screen closes with OK`() {
        val screen = open("realty://payment/1001/live/up")
        val title = screen.findViewById<TextView>(R.id.layout_paid_services_advert_title)
        // ifEmpty turns a blank title into null, so the wait lasts until the advert's title has
        // been filled in.
        waitFor { title.text.toString().ifEmpty { null } }

        assertEquals("2-комнатная квартира, 54 м², 5/9 этаж", title.text.toString())
        assertEquals("Поднять в топ", screen.supportActionBar!!.title)
        assertEquals("Объявление поднимется наверх списка", screen.findViewById<TextView>(R.id.activity_payment_services_description).text)
        assertNotNull(screen.findViewById<ImageView>(R.id.activity_payment_services_icon).drawable)
        val texts = { screen.window.decorView.all().filterIsInstance<TextView>().map { it.text.toString() } }
        // Waits until the card method is listed, then checks the balance row is in the same list.
        assertTrue(waitFor { texts().takeIf { "Банковская карта" in it } }.contains("Кошелёк"))

        payFromBalance(screen)
        waitFor { screen.isFinishing.takeIf { it } }

        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals(listOf("1001:up"), PaymentRoutes.appliedServices)
        // The starting balance is 1500 and the service costs 500, so 1000 is expected to remain.
        assertEquals(1500L - 500L, PaymentRoutes.balance)
    }

    @Test
    fun `a service dearer than the balance opens account recharge`() {
        // The balance was spent elsewhere first (another advert got "hot"): 600 of 1500 is left.
        (URL(StubServer.BASE_URL + "/v1/user/setService.json?id=1002&name=hot").openConnection() as HttpURLConnection)
            .run { requestMethod = "POST"; responseCode }
        // After 900 of the 1500 went to the "hot" service on advert 1002, the 600 left is too
        // little for the same service on 1001.
        val screen = open("realty://payment/1001/live/hot")

        payFromBalance(screen)
        // Polls until the screen has started another activity; that activity is expected to be the
        // recharge screen.
        val next = waitFor { shadowOf(screen).nextStartedActivity }

        assertEquals(BalanceFillAmountActivity::class.java.name, next.component!!.className)
        // Only the earlier direct purchase is recorded and the balance stays at 600, so the second
        // payment was not charged.
        assertEquals(listOf("1002:hot"), PaymentRoutes.appliedServices)
        assertEquals(600L, PaymentRoutes.balance)
    }
}
