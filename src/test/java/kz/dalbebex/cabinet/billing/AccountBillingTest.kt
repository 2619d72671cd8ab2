/*
 * Tests for the account billing screen. Each test launches `AccountBillingActivity` with a
 * router-built intent carrying 1500 and two zeros, lets it settle with `idle`, and taps a row. It
 * then reads the intent that the activity started from its shadow. The last test goes on to launch
 * `PaymentBillActivity` with that payment-history intent, blocks the dial action, and passes a
 * `tel:` link straight to the page's WebView client.
 */
package kz.dalbebex.cabinet.billing

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4

import kz.albevo.paymentbill.presentation.PaymentBillActivity
import kz.dalbebex.AppStart
import kz.dalbebex.R
import kz.dalbebex.cabinet.billing.bonusinfo.presentation.BonusInfoActivity
import kz.dalbebex.cabinet.billing.presentation.AccountBillingActivity
import kz.dalbebex.cabinet.billing.presentation.AccountBillingRouter

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import kz.dalbebex.saveScreenshot
import kz.dalbebex.tap
import kz.dalbebex.web.WebPages

/**
 * Balance and bonuses and the payment history it leads to: the billing screen
 * the cabinet's balance block opens shows the balances it was given; "bonuses" opens the bonus
 * info screen and "payment history" the history web page. The screen puts its toolbar in as the
 * action bar, so its manifest entry needs the NoActionBar theme.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp-hdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AccountBillingTest {

    @Before
    fun start() {
        AppStart.run()
    }

    /**
     * The 1500 is the sum that the balance test expects to find in the screen's sum text.
     */
    private fun launch(): ActivityScenario<AccountBillingActivity> = ActivityScenario.launch(
        AccountBillingRouter().createIntent(ApplicationProvider.getApplicationContext(), 1500, 0, 0)
    )

    /**
     * Waits a fixed time rather than for a condition: ten rounds of idling the main looper and
     * sleeping 50 ms, about half a second in all.
     */
    private fun idle() {
        repeat(10) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    @Test
    fun `the balance is shown and bonuses open the bonus info screen`() {
        launch().use { scenario ->
            idle()
            scenario.onActivity { activity ->
                val sum = activity.findViewById<TextView>(R.id.activity_account_billing_sum).text.toString()
                // Keeps only the digits, so grouping and the currency sign don't matter: for
                // example, "1 500 ₸" becomes "1500".
                assertEquals("1500", sum.filter { it.isDigit() })
                saveScreenshot(activity.window.decorView, "billing")
                tap(activity.findViewById<TextView>(R.id.activity_account_billing_bonuses_title))
            }
            idle()
            scenario.onActivity { activity ->
                val next = shadowOf(activity).nextStartedActivity
                // Robolectric only records the started activity and doesn't launch it, so the test
                // checks its class name.
                assertEquals(BonusInfoActivity::class.java.name, next.component?.className)
            }
        }
    }

    @Test
    fun `payment history opens the account log page`() {
        launch().use { scenario ->
            idle()
            scenario.onActivity { activity ->
                tap(activity.findViewById<TextView>(R.id.activity_account_billing_payment_history_title))
            }
            idle()
            scenario.onActivity { activity ->
                val next = shadowOf(activity).nextStartedActivity
                assertEquals(PaymentBillActivity::class.java.name, next.component?.className)
                // Only the path end of the URL is checked, not its host.
                assertTrue(next.getStringExtra("url")!!.endsWith("/webview/account-log"))
            }
        }
    }

    @Test
    fun `a phone number tapped on the payment history page without a dialer app keeps the page open`() {
        // `use` returns the value of its lambda, so `history` is the payment-history intent. The
        // billing scenario is closed before the page is launched.
        val history = launch().use { scenario ->
            idle()
            scenario.onActivity { tap(it.findViewById<TextView>(R.id.activity_account_billing_payment_history_title)) }
            idle()
            // `lateinit` lets the intent be assigned inside the `onActivity` lambda and read after
            // it.
            lateinit var next: Intent
            scenario.onActivity { next = shadowOf(it).nextStartedActivity }
            next
        }
        ActivityScenario.launch<PaymentBillActivity>(history).use { scenario ->
            idle()
            // A tablet without telephony: no app answers the dial action.
            shadowOf(ApplicationProvider.getApplicationContext<Application>()).checkActivities(true)
            // With `checkActivities(true)`, starting an intent that no activity resolves throws
            // `ActivityNotFoundException`, which is how a device without a dialer behaves.
            scenario.onActivity { activity ->
                val webView = WebPages.webView(activity.window.decorView)
                // A hand-made request that looks like a user's tap on a link in the main frame
                // (`hasGesture` and `isForMainFrame` are true).
                val phoneLink = object : WebResourceRequest {
                    override fun getUrl(): Uri = Uri.parse("tel:+77273000000")
                    override fun isForMainFrame() = true
                    override fun isRedirect() = false
                    override fun hasGesture() = true
                    override fun getMethod() = "GET"
                    override fun getRequestHeaders() = emptyMap<String, String>()
                }
                // Calls the client's navigation hook directly, as a WebView does when a link is
                // followed.
                shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, phoneLink)
            }
            idle()
            // The page must still be open after the failed dial.
            scenario.onActivity { assertFalse(it.isFinishing) }
        }
    }
}
