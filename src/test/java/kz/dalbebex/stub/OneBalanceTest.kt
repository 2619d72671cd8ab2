/*
 * Signs a user in, then pays a top-up of 5000 through the stub server's card page over plain HTTP
 * before any screen opens. It then launches the app, switches to the cabinet tab and waits for the
 * header balance to read 6500 ₸. Because the reset starting balance is 1500, that makes 1500 +
 * 5000 = 6500. Tapping the balance block must start AccountBillingActivity, and the test replays
 * that intent in an activity it builds itself to read the sum and the bonuses. PaymentRoutes is
 * reset again afterwards so the paid top-up stays out of later tests.
 */
package kz.dalbebex.stub

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.runBlocking
import kz.albevo.authentication.domain.AuthInteractor
import kz.dalbebex.AppStart
import kz.dalbebex.R
import kz.dalbebex.cabinet.billing.presentation.AccountBillingActivity
import kz.dalbebex.saveScreenshot
import kz.dalbebex.tap
import kz.dalbebex.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.net.HttpURLConnection
import java.net.URL

/**
 * The user has one balance. After a top-up paid on the card page, the cabinet shows
 * the new balance, and its balance block opens the billing screen with that balance and the bonuses.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp-hdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OneBalanceTest {

    @Before
    fun start() {
        AppStart.run()
        // All three route sets are reset before the login below, so sign-in and the balance start
        // from the same server state on every run.
        AuthRoutes.reset(); CabinetRoutes.reset(); PaymentRoutes.reset()
        // login is a suspend call; runBlocking makes the session exist before the payment and the
        // cabinet load.
        runBlocking { get<AuthInteractor>(AuthInteractor::class.java).login("+77011234567", "secret12") }
    }

    @After
    fun restore() = PaymentRoutes.reset()

    /** What the card page does: opens an operation for [amount] and completes it. */
    private fun payByCard(amount: Long) {
        // The form page is read as text only to find where it submits; amount and purpose travel
        // as query parameters.
        val form = URL("${StubServer.BASE_URL}/pay/card/form?amount=$amount&purpose=balance").readText()
        // Takes the first action attribute in the page; if the page has none, the !! fails the
        // test here.
        val action = Regex("""action="([^"]+)"""").find(form)!!.groupValues[1]
        // The captured action is appended to BASE_URL, so the form must give a server-relative
        // path.
        val complete = URL(StubServer.BASE_URL + action).openConnection() as HttpURLConnection
        // doOutput must be set before the body can be written to outputStream.
        complete.requestMethod = "POST"; complete.doOutput = true
        complete.outputStream.use { it.write("card=4400".toByteArray()) }
        // Reading responseCode sends the request, so the payment is complete before the UI is
        // touched.
        assertEquals(200, complete.responseCode)
    }

    @Test
    fun `a top-up shows in the cabinet's balance and its billing screen`() {
        // Paying before launch means the cabinet's first load already sees the new balance.
        payByCard(5000)
        val context = ApplicationProvider.getApplicationContext<Context>()
        ActivityScenario.launch<Activity>(context.packageManager.getLaunchIntentForPackage(context.packageName)!!).use { scenario ->
            scenario.onActivity {
                it.findViewById<BottomNavigationView>(R.id.activity_main_bottom_navigation_view).selectedItemId = R.id.bottom_navigation_menu_cabinet
            }
            // The exact text is matched, currency sign included: 1500 before plus 5000 paid gives
            // "6500 ₸".
            waitFor(scenario) { it.findViewById<TextView>(R.id.fragment_cabinet_header_account_units_text_view)?.takeIf { v -> v.text.toString() == "6500 ₸" } }
            scenario.onActivity { saveScreenshot(it.window.decorView, "cabinet-balance") }

            scenario.onActivity { tap(it.findViewById<View>(R.id.fragment_cabinet_header_account_billing_view_group)) }
            // Robolectric records started activities instead of running them; nextStartedActivity
            // takes the next one, and takeIf ignores any that are not the billing screen.
            val billing = waitFor(scenario) { shadowOf(it).nextStartedActivity?.takeIf { i -> i.component?.className == AccountBillingActivity::class.java.name } }
            val screen = Robolectric.buildActivity(AccountBillingActivity::class.java, billing).setup().get()
            // Only digits are compared, so "6 500 ₸" and "6500 ₸" both pass as "6500".
            waitFor { screen.findViewById<TextView>(R.id.activity_account_billing_sum).text.toString().takeIf { it.filter(Char::isDigit) == "6500" } }
            // Read once without waiting, so the bonus field must already be set by the time the
            // sum matches.
            assertEquals("200", screen.findViewById<TextView>(R.id.activity_account_billing_bonus_sum).text.toString().filter(Char::isDigit))
        }
    }
}
