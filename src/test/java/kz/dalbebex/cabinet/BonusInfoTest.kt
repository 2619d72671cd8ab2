package kz.dalbebex.cabinet

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import kz.dalbebex.AppStart
import kz.dalbebex.R
import kz.dalbebex.cabinet.billing.bonusinfo.presentation.BonusInfoActivity
import kz.dalbebex.cabinet.billing.presentation.AccountBillingActivity
import kz.dalbebex.cabinet.billing.presentation.AccountBillingRouter
import kz.dalbebex.saveScreenshot
import kz.dalbebex.tap
import kz.dalbebex.waitFor
import kz.dalbebex.web.WebPages
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * "Bonuses" on the billing screen opens the bonus info screen, which puts in its own
 * toolbar titled "Бонусы" and loads the bonuses web page.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp-hdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BonusInfoTest {

    @Before
    fun start() {
        AppStart.run()
    }

    @Test
    fun `bonuses open the bonus info page`() {
        // No bonus yet: the billing screen shows its "Бонусы" link (an active bonus hides that group).
        val billing = AccountBillingRouter().createIntent(ApplicationProvider.getApplicationContext(), 1500, 0, 0)
        val bonuses = ActivityScenario.launch<AccountBillingActivity>(billing).use { scenario ->
            tap(waitFor(scenario) { it.findViewById<View>(R.id.activity_account_billing_bonuses_title)?.takeIf(View::isShown) })
            waitFor(scenario) { shadowOf(it).nextStartedActivity }
        }
        assertEquals(BonusInfoActivity::class.java.name, bonuses.component?.className)

        // (Built, not launched: its indeterminate progress keeps the looper busy, so a scenario never closes.)
        val page = Robolectric.buildActivity(BonusInfoActivity::class.java, bonuses).setup().get()
        val url = waitFor { shadowOf(WebPages.webView(page.findViewById(R.id.activity_bonus_info_web_view_wrapper))).lastLoadedUrl }
        assertTrue(url, url.endsWith("/webview/account-bonuses"))
        assertEquals("Бонусы", page.findViewById<Toolbar>(R.id.activity_bonus_info_toolbar).title)
        saveScreenshot(page.window.decorView, "bonus-info")
    }

    @Test
    fun `back goes to the previous bonus page before it leaves the screen`() {
        val page = Robolectric.buildActivity(BonusInfoActivity::class.java).setup().get()
        val web = shadowOf(WebPages.webView(page.findViewById(R.id.activity_bonus_info_web_view_wrapper)))
        waitFor { web.lastLoadedUrl }
        // The user followed a link inside the page, so the web view has a page to go back to.
        web.setCanGoBack(true)

        page.onBackPressed()

        assertEquals(1, web.goBackInvocations)
        assertFalse(page.isFinishing)
    }
}
