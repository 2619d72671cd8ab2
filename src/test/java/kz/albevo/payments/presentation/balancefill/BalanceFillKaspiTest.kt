/*
 * Checks the Kaspi top-up path from the amount screen, first with a Kaspi app registered in
 * Robolectric's package manager and then without it. Setup resets the stub payments, stores a
 * signed-in credential and registers the Kaspi package, activity and link filter; teardown removes
 * the package and clears the credential. Each test picks the 5000 preset, opens the methods sheet,
 * taps the Kaspi row and checks the intent that tap starts. Every wait is done with waitFor
 * polling instead of fixed idling.
 */
package kz.albevo.payments.presentation.balancefill

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.widget.Button
import android.widget.TextView
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4

import kz.albevo.authentication.data.storage.CredentialStorage
import kz.albevo.authentication.domain.model.Credential
import kz.albevo.payments.R
import kz.albevo.payments.presentation.paymentmethods.PaymentMethodsBottomSheetFragment
import kz.albevo.payments.presentation.paymentweb.PaymentWebActivity
import kz.dalbebex.AppStart
import kz.dalbebex.stub.PaymentRoutes
import kz.dalbebex.stub.StubServer
import kz.dalbebex.tap
import kz.dalbebex.waitFor
import kz.dalbebex.web.WebPages

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Topping up the balance by Kaspi with the Kaspi app installed, signed in: the Kaspi method asks the
 * pay server for its Kaspi data and opens the link it answers in the Kaspi app; nothing is
 * paid on the server meanwhile and no success is shown. Without the Kaspi app, the method's own
 * url, Kaspi's web payment page, opens in the payment web screen.
 */
@RunWith(AndroidJUnit4::class)
class BalanceFillKaspiTest {

    /**
     * The fake Kaspi activity that links to kaspi.kz should resolve to.
     */
    private val kaspi = ComponentName("kz.kaspi.mobile", "kz.kaspi.mobile.PayActivity")
    /**
     * A getter, so each use takes the shadow of the current application's package manager.
     */
    private val packageManager get() = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>().packageManager)

    @Before
    fun start() {
        AppStart.run()
        PaymentRoutes.reset()
        // Signs a user in, with id 1 and a token.
        GlobalContext.get().get<CredentialStorage>().write(Credential(1L, "token-1"))
        packageManager.installPackage(PackageInfo().apply { packageName = kaspi.packageName })
        packageManager.addActivityIfNotPresent(kaspi)
        // A VIEW filter for https links on the kaspi.kz host, so such a link resolves to the fake
        // Kaspi activity.
        packageManager.addIntentFilterForActivity(kaspi, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https"); addDataAuthority("kaspi.kz", null)
        })
    }

    @After
    fun removeKaspi() {
        // Runs after each test so the next test starts without the package or the credential.
        packageManager.removePackage(kaspi.packageName)
        GlobalContext.get().get<CredentialStorage>().clear()
    }

    /**
     * Collects the text of every TextView under a view, depth first, so a row can be found by any
     * text it shows.
     */
    private fun texts(v: View): List<String> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else listOfNotNull((v as? TextView)?.text?.toString())

    @Test
    fun `the Kaspi method opens the server's Kaspi link in the Kaspi app and pays nothing itself`() {
        ActivityScenario.launch<BalanceFillAmountActivity>(
            BalanceFillAmountActivityRouter().createIntent(ApplicationProvider.getApplicationContext())
        ).use { scenario ->
            tap(waitFor(scenario) { it.findViewById<ViewGroup>(R.id.activity_balance_fill_amount_presets_container).getChildAt(1) })
            // The block yields null until the button is enabled, that is, until the 5000 amount is
            // accepted.
            tap(waitFor(scenario) { it.findViewById<Button>(R.id.activity_balance_fill_amount_choose_payment_method_button).takeIf { b -> b.isEnabled } })
            // Every step is null-safe, so the block yields null until the sheet exists, has a view
            // and shows a row containing "Kaspi.kz".
            val kaspiRow = waitFor(scenario) { activity ->
                val sheet = activity.supportFragmentManager.fragments.filterIsInstance<PaymentMethodsBottomSheetFragment>().firstOrNull()
                val list = sheet?.view?.findViewById<RecyclerView>(R.id.payment_methods_recycler_view)
                list?.let { (0 until it.childCount).map(it::getChildAt).firstOrNull { row -> "Kaspi.kz" in texts(row) } }
            }
            tap(kaspiRow)
            val opened = waitFor(scenario) { shadowOf(it).nextStartedActivity }
            assertEquals(kaspi, opened.component)
            // The link answered by the stub carries the 5000 chosen from preset index 1.
            assertEquals("https://kaspi.kz/pay/dalbebex?amount=5000", opened.dataString)
            // Paying happens in the Kaspi app: the server's balance is untouched and no success shows.
            assertEquals(1500L, PaymentRoutes.balance)
            scenario.onActivity { activity ->
                assertFalse(activity.supportFragmentManager.fragments.any { it is BalanceFillSuccessBottomSheetFragment })
            }
        }
    }

    @Test
    fun `without the Kaspi app the Kaspi method opens Kaspi's web payment page`() {
        // Removed before launch, so no app handles the kaspi.kz link and the method falls back to
        // the web page.
        packageManager.removePackage(kaspi.packageName)
        ActivityScenario.launch<BalanceFillAmountActivity>(
            BalanceFillAmountActivityRouter().createIntent(ApplicationProvider.getApplicationContext())
        ).use { scenario ->
            tap(waitFor(scenario) { it.findViewById<ViewGroup>(R.id.activity_balance_fill_amount_presets_container).getChildAt(1) })
            tap(waitFor(scenario) { it.findViewById<Button>(R.id.activity_balance_fill_amount_choose_payment_method_button).takeIf { b -> b.isEnabled } })
            val kaspiRow = waitFor(scenario) { activity ->
                val sheet = activity.supportFragmentManager.fragments.filterIsInstance<PaymentMethodsBottomSheetFragment>().firstOrNull()
                val list = sheet?.view?.findViewById<RecyclerView>(R.id.payment_methods_recycler_view)
                list?.let { (0 until it.childCount).map(it::getChildAt).firstOrNull { row -> "Kaspi.kz" in texts(row) } }
            }
            tap(kaspiRow)
            val opened = waitFor(scenario) { shadowOf(it).nextStartedActivity }
            // Only the class name is compared, not the package.
            assertEquals(PaymentWebActivity::class.java.name, opened.component?.className)
            val web = Robolectric.buildActivity(PaymentWebActivity::class.java, opened).setup().get()
            // The web view is found from the window's decor view, and waitFor retries until it has
            // loaded an address.
            val loaded = waitFor { shadowOf(WebPages.webView(web.window.decorView)).lastLoadedUrl }
            // Only the prefix is checked, so any eventSource value is accepted.
            assertTrue(loaded, loaded.startsWith("${StubServer.BASE_URL}/pay/kaspi/form?amount=5000&purpose=balance&eventSource="))
            // Requests the loaded address from the stub and returns the status and body.
            val (status, body) = WebPages.fetch(loaded)
            assertEquals(200, status)
            assertTrue(body, body.contains("Оплата через Kaspi.kz") && body.contains("Сумма: 5000 ₸"))
        }
    }
}
