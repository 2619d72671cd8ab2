/*
 * Launches the balance top-up amount activity against the stub payments routes and checks it
 * through its views. Setup resets the stub's payment state before each test. Every step that leads
 * to a network call is followed by idle(), which alternates draining the main looper with real
 * sleeps, before the next onActivity block reads views. The last test follows a full card payment:
 * sheet, payment web activity, card form posted to the stub, success sheet.
 */
package kz.albevo.payments.presentation.balancefill

import kz.dalbebex.tap
import kz.dalbebex.waitFor
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4

import kz.albevo.payments.R
import kz.albevo.payments.presentation.paymentmethods.PaymentMethodsBottomSheetFragment
import kz.albevo.payments.presentation.paymentweb.PaymentWebActivity
import kz.dalbebex.AppStart
import kz.dalbebex.stub.PaymentRoutes
import kz.dalbebex.stub.StubServer
import kz.dalbebex.web.WebPages

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import java.net.HttpURLConnection
import java.net.URL
import org.robolectric.Shadows.shadowOf

/**
 * Topping up the balance, from the amount screen the cabinet's "top up" opens: the presets
 * come from the payments server's top-up screen data, picking one fills the amount, and an amount
 * below the server's minimum keeps "choose a payment method" disabled; the methods sheet lists the
 * server's methods for the amount, and the card's payment page, once completed, tops up the balance
 * and shows the success sheet.
 */
@RunWith(AndroidJUnit4::class)
class BalanceFillAmountTest {

    @Before
    fun start() {
        AppStart.run()
        PaymentRoutes.reset()
    }

    private fun launch(): ActivityScenario<BalanceFillAmountActivity> = ActivityScenario.launch(
        BalanceFillAmountActivityRouter().createIntent(ApplicationProvider.getApplicationContext())
    )

    /**
     * Twenty rounds, each draining the main looper and then sleeping 50 ms, give about a second
     * for stub responses to arrive and for their main-thread results to run. A slower answer
     * leaves the views unchanged when the next check reads them.
     */
    private fun idle() {
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    @Test
    fun `the presets come from the server and a picked preset fills the amount`() {
        launch().use { scenario ->
            idle()
            scenario.onActivity { activity ->
                val presets = activity.findViewById<ViewGroup>(R.id.activity_balance_fill_amount_presets_container)
                // Every child of the presets container is cast to TextView, so any other view type
                // fails here.
                val labels = (0 until presets.childCount).map { (presets.getChildAt(it) as TextView).text.toString() }
                assertEquals(listOf("1000", "5000", "20000"), labels)

                // Index 1 is the second preset, "5000".
                tap(presets.getChildAt(1))
            }
            idle()
            scenario.onActivity { activity ->
                val amount = activity.findViewById<EditText>(R.id.activity_balance_fill_amount_value_edit_text)
                // Regular and non-breaking spaces are removed so that a grouped display such as "5
                // 000" compares as "5000".
                assertEquals("5000", amount.text.toString().replace(" ", "").replace("\u00a0", ""))
                val choose = activity.findViewById<Button>(R.id.activity_balance_fill_amount_choose_payment_method_button)
                assertTrue(choose.isEnabled)
            }
        }
    }

    @Test
    fun `an amount below the minimum keeps the payment method button disabled`() {
        launch().use { scenario ->
            idle()
            scenario.onActivity { activity ->
                activity.findViewById<EditText>(R.id.activity_balance_fill_amount_value_edit_text).setText("50")
            }
            idle()
            scenario.onActivity { activity ->
                val choose = activity.findViewById<Button>(R.id.activity_balance_fill_amount_choose_payment_method_button)
                assertFalse(choose.isEnabled)
            }
        }
    }

    @Test
    fun `the methods sheet lists the server's methods and the amount paid on the card page tops up the balance`() {
        launch().use { scenario ->
            idle()
            scenario.onActivity { tap(it.findViewById<ViewGroup>(R.id.activity_balance_fill_amount_presets_container).getChildAt(1)) }
            idle()
            scenario.onActivity { tap(it.findViewById<Button>(R.id.activity_balance_fill_amount_choose_payment_method_button)) }
            idle()
            scenario.onActivity { activity ->
                val sheet = activity.supportFragmentManager.fragments.filterIsInstance<PaymentMethodsBottomSheetFragment>().single()
                val list = sheet.requireView().findViewById<RecyclerView>(R.id.payment_methods_recycler_view)
                // Collects the text of every TextView under a view, depth first. first() below
                // takes a row's first text as its label, and a row with no text throws.
                fun texts(v: View): List<String> =
                    if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else listOfNotNull((v as? TextView)?.text?.toString())
                val labels = (0 until list.childCount).map { texts(list.getChildAt(it)).first() }
                assertEquals(listOf("Банковская карта", "Kaspi.kz"), labels)
                tap(list.getChildAt(0))
            }
            idle()
            scenario.onActivity { activity ->
                val next = shadowOf(activity).nextStartedActivity
                val page = Robolectric.buildActivity(PaymentWebActivity::class.java, next).setup().get()
                idle()
                val webView = WebPages.webView(page.findViewById(R.id.activity_payment_web_view_wrapper))
                val form = WebPages.fetch(shadowOf(webView).lastLoadedUrl).second
                assertTrue(form.contains("Сумма: 5000 ₸"))
                // 1500 is the stub's balance after reset; nothing is added until the card form is
                // sent.
                assertEquals(1500L, PaymentRoutes.balance)
                // The user sends the card form; the page goes on to its success address, where "done" closes it.
                val action = Regex("action=\"([^\"]+)\"").find(form)!!.groupValues[1]
                // The form is posted straight to the stub server because Robolectric's WebView
                // runs no page content.
                val sent = (URL(StubServer.BASE_URL + action).openConnection() as HttpURLConnection).run {
                    requestMethod = "POST"; doOutput = true
                    outputStream.use { it.write("card=4400430000000000".toByteArray()) }
                    inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
                }
                // Extracts the url= address from the reply and hands it to the web view client's
                // onPageFinished, as if the page had reached it.
                shadowOf(webView).webViewClient.onPageFinished(webView, Regex("url=([^\"]+)\"").find(sent)!!.groupValues[1])
                // Waits until the done button has a nonzero width, which means it has been laid
                // out.
                tap(waitFor { page.findViewById<Button>(R.id.activity_payment_web_done).takeIf { it.width > 0 } })
            }
            idle()
            scenario.onActivity { activity ->
                assertEquals(1500L + 5000L, PaymentRoutes.balance)
                assertTrue(activity.supportFragmentManager.fragments.any { it is BalanceFillSuccessBottomSheetFragment })
            }
        }
    }
}
