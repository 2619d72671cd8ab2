/*
 * Checks four web screens the app opens by its own paths. Payment history and bonus info are
 * reached from the billing screen, WebActivity from the agreement deep link, and
 * GovSigningActivity from the cabinet's contracts. Each test builds the target activity from the
 * intent the previous screen started and waits through loaded for its WebView's last loaded URL.
 * It then fetches that URL from the stub server and checks the status and body. Payment, cabinet
 * and auth routes are reset and the stored credential is cleared before each test. Payment routes
 * and the credential are cleared again after, so a test that signs in leaves no session behind.
 */
package kz.dalbebex.stub

import android.Manifest
import android.app.Activity
import android.content.Context
import android.view.View
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.runBlocking
import kz.albevo.authentication.data.storage.CredentialStorage
import kz.albevo.authentication.domain.AuthInteractor
import kz.albevo.paymentbill.presentation.PaymentBillActivity
import kz.dalbebex.AppStart
import kz.dalbebex.R
import kz.dalbebex.cabinet.billing.bonusinfo.presentation.BonusInfoActivity
import kz.dalbebex.cabinet.billing.presentation.AccountBillingActivity
import kz.dalbebex.cabinet.billing.presentation.AccountBillingRouter
import kz.dalbebex.govsigning.presentation.GovSigningActivity
import kz.dalbebex.tap
import kz.dalbebex.waitFor
import kz.dalbebex.web.WebActivity
import kz.dalbebex.web.WebPages
import kz.dalbebex.web.WebRouter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The web pages the app opens by its own paths: payment history and bonuses from
 * the billing screen, the user agreement's web link and the cabinet's contracts to sign.
 * Each screen's WebView loads a page the server answers.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp-hdpi")
class WebPathsTest {

    private val context get() = ApplicationProvider.getApplicationContext<Context>()

    @Before
    fun start() {
        AppStart.run()
        PaymentRoutes.reset(); CabinetRoutes.reset(); AuthRoutes.reset()
        // Starts signed out; only the bonus and contracts tests log in, themselves.
        GlobalContext.get().get<CredentialStorage>().clear()
    }

    @After
    fun restore() {
        PaymentRoutes.reset()
        GlobalContext.get().get<CredentialStorage>().clear()
    }

    /** The page [activity]'s WebView loads, once it loads one: its URL and what the server answers. */
    private fun loaded(activity: Activity): Triple<String, Int, String> {
        // Robolectric's WebView shadow only records the requested URL, so waitFor retries until
        // one is recorded, and the page is fetched separately below.
        val url = waitFor { shadowOf(WebPages.webView(activity.window.decorView)).lastLoadedUrl }
        // fetch reads the error stream for statuses of 400 and above, so a failing page still
        // yields a body for the assertion messages.
        val (status, body) = WebPages.fetch(url)
        return Triple(url, status, body)
    }

    /** The billing screen of a user with no bonuses opens [title]'s screen. */
    private fun billingOpens(title: Int): android.content.Intent {
        // Both billing tests use the same intent, so both see the same billing screen state.
        val intent = AccountBillingRouter().createIntent(context, 1500, 0, 0)
        ActivityScenario.launch<AccountBillingActivity>(intent).use { scenario ->
            tap(waitFor(scenario) { it.findViewById<View>(title).takeIf { v -> v.isShown } })
            // Takes the first started activity whatever its class; callers check the class.
            // Returning from inside use still closes the scenario.
            return waitFor(scenario) { shadowOf(it).nextStartedActivity }
        }
    }

    @Test
    fun `payment history shows the account log`() {
        val next = billingOpens(R.id.activity_account_billing_payment_history_title)
        assertEquals(PaymentBillActivity::class.java.name, next.component?.className)
        // setup runs the activity through create, start and resume, so its WebView has issued its
        // load.
        val (_, status, body) = loaded(Robolectric.buildActivity(PaymentBillActivity::class.java, next).setup().get())
        assertEquals(200, status)
        // The body is the assertion message, so a failure prints the page that was served.
        assertTrue(body, body.contains("История платежей") && body.contains("Пополнение баланса картой"))
    }

    @Test
    fun `the bonus info shows the bonus account`() {
        // A user with no bonuses signs in (the billing screen offers the bonus info then).
        PaymentRoutes.bonusBalance = 0
        // bonusBalance is set to 0 before login, so everything fetched after sign-in sees a bonus
        // account of 0.
        runBlocking { get<AuthInteractor>(AuthInteractor::class.java).login("+77011234567", "secret12") }
        val next = billingOpens(R.id.activity_account_billing_bonuses_title)
        assertEquals(BonusInfoActivity::class.java.name, next.component?.className)
        val (_, status, body) = loaded(Robolectric.buildActivity(BonusInfoActivity::class.java, next).setup().get())
        assertEquals(200, status)
        // "0 ₸" follows from bonusBalance = 0 above.
        assertTrue(body, body.contains("На бонусном счёте: 0 ₸"))
    }

    @Test
    fun `the agreement's web link shows the agreement`() {
        // The agreement link needs no sign-in; the stored credential was cleared in start.
        val intent = WebRouter.DeeplinkIntents.createIntentForDeepLink(context)
        val (_, status, body) = loaded(Robolectric.buildActivity(WebActivity::class.java, intent).setup().get())
        assertEquals(200, status)
        assertTrue(body, body.contains("<h1>Пользовательское соглашение</h1>"))
    }

    @Test
    fun `the cabinet's contracts open the signing page`() {
        // Contracts show where Remote Config turns digital signing on.
        val config = FirebaseRemoteConfig.getInstance()
        // Snapshots every current Remote Config value as a string so the finally block can restore
        // it.
        val defaults = config.all.mapValues { it.value.asString() }
        // A pair added to the map replaces any existing value for that key; only the signing flag
        // changes.
        config.setDefaultsAsync(defaults + ("is_digital_signing_enabled" to true))
        try {
            contractsOpenTheSigningPage()
        } finally {
            // Runs even when the inner test fails, so later tests see the flag as it was.
            config.setDefaultsAsync(defaults)
        }
    }

    private fun contractsOpenTheSigningPage() {
        // The signing page needs the camera (the signature's QR code).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        // The contracts container is looked for in the signed-in cabinet, so the user logs in
        // first.
        runBlocking { get<AuthInteractor>(AuthInteractor::class.java).login("+77011234567", "secret12") }
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        // signing is the intent from the use block's last expression, the started
        // GovSigningActivity intent.
        val signing = ActivityScenario.launch<Activity>(launch).use { scenario ->
            scenario.onActivity {
                it.findViewById<BottomNavigationView>(R.id.activity_main_bottom_navigation_view).selectedItemId = R.id.bottom_navigation_menu_cabinet
            }
            // Waits until the container is shown, which here needs both the flag and the signed-in
            // state.
            val contracts = waitFor(scenario) { it.findViewById<View>(R.id.fragment_cabinet_authorized_contracts_container)?.takeIf { v -> v.isShown } }
            tap(contracts)
            waitFor(scenario) { shadowOf(it).nextStartedActivity?.takeIf { i -> i.component?.className == GovSigningActivity::class.java.name } }
        }
        val (url, status, body) = loaded(Robolectric.buildActivity(GovSigningActivity::class.java, signing).setup().get())
        // The exact URL is checked, not just its host, so the screen must open the contracts path.
        assertEquals("${StubServer.BASE_URL}/webview/gov-signing/contracts", url)
        assertEquals(200, status)
        // Two contracts with one unsigned are what the reset cabinet routes serve.
        assertTrue(body, body.contains("Договоров: 2, не подписано: 1"))
    }
}
