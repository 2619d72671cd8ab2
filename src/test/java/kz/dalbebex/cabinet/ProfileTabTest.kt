/*
 * Tests for the main screen's Cabinet tab, run against stub auth and cabinet routes. Each test
 * resets those routes and marks the app as launched before, then opens the package's launch
 * activity through `openCabinetTab`. That helper switches the bottom navigation to the cabinet
 * item and retries the test's checks until they pass. The logged-in test calls
 * `AuthInteractor.login` before the activity starts, so the tab is built with credentials already
 * stored. The logged-out test also follows the toolbar's settings item to the activity it starts.
 */
package kz.dalbebex.cabinet

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.runBlocking
import kz.albevo.authentication.domain.AuthInteractor
import kz.albevo.domain.FirstLaunchRepository
import kz.dalbebex.AppStart
import kz.dalbebex.R
import kz.dalbebex.settings.presentation.SettingsActivity
import kz.dalbebex.stub.AuthRoutes
import kz.dalbebex.stub.CabinetRoutes
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import kz.dalbebex.saveScreenshot

/**
 * The Cabinet tab of the main screen shows the logged-out profile (login, and the
 * gear that opens settings) without credentials, and the user's cabinet number, balance and
 * advert counters from the server once the app's login has stored the credentials.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp-hdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProfileTabTest {

    @Before
    fun start() {
        // Sets up the app's shared state before the stub routes are reset, so each test starts
        // from the same route state whatever an earlier test did.
        AppStart.run()
        AuthRoutes.reset()
        CabinetRoutes.reset()
        // A returning user: the first launch's language choice (which hides the tabs) is behind them.
        get<FirstLaunchRepository>(FirstLaunchRepository::class.java).setNotFirstRun()
    }

    /**
     * Runs `check` against the Cabinet tab until it passes. There are up to 100 rounds, and each
     * one idles the main looper and then waits 50 ms, so there are about 5 s of sleeps before the
     * last failure is rethrown.
     */
    private fun openCabinetTab(check: (Activity) -> Unit) {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // The `!!` fails at once if the package has no launcher intent. `use` closes the scenario
        // after the checks, whether they pass or throw.
        ActivityScenario.launch<Activity>(context.packageManager.getLaunchIntentForPackage(context.packageName)!!).use { scenario ->
            scenario.onActivity {
                // Setting `selectedItemId` runs the navigation's selection handling, as a tap on
                // the cabinet item would.
                it.findViewById<BottomNavigationView>(R.id.activity_main_bottom_navigation_view).selectedItemId =
                    R.id.bottom_navigation_menu_cabinet
            }
            // The failure of the latest try is kept, so the error that is finally thrown is the
            // one from the last round.
            var error: Throwable? = null
            for (i in 1..100) {
                // Runs the tasks posted to the main looper, such as UI updates for data loaded off
                // the main thread, before the checks read the views.
                shadowOf(Looper.getMainLooper()).idle()
                // `exceptionOrNull` is null when `check` passed. Because `use` is inline, the
                // elvis `return` leaves `openCabinetTab` itself, and the scenario is still closed.
                error = runCatching { scenario.onActivity(check) }.exceptionOrNull() ?: return
                // Gives background work real time before the next round.
                Thread.sleep(50)
            }
            // This is reached only after 100 failed tries, and each of them set `error`, so `!!`
            // cannot hit null here.
            throw error!!
        }
    }

    @Test
    fun `logged out, the cabinet offers login and its gear opens settings`() = openCabinetTab { activity ->
        assertEquals(true, activity.findViewById<android.view.View>(R.id.fragment_profile_button_login).isShown)
        saveScreenshot(activity.window.decorView, "cabinet-logged-out")
        // Fires the settings menu item as if it had been tapped.
        activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_settings, 0)
        shadowOf(Looper.getMainLooper()).idle()
        // `nextStartedActivity` takes the intent that the shadow recorded for the activity's
        // `startActivity` call.
        assertEquals(SettingsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun `logged in, the cabinet shows the user's number, balance and advert counters`() {
        // `login` is a suspend call, so `runBlocking` finishes it before the activity is launched.
        runBlocking { get<AuthInteractor>(AuthInteractor::class.java).login("+77011234567", "secret12") }

        openCabinetTab { activity ->
            fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
            assertEquals(CabinetRoutes.userId, text(R.id.fragment_cabinet_header_cabinet_number_text_view))
            assertEquals("1500 ₸", text(R.id.fragment_cabinet_header_account_units_text_view))
            val balance = activity.findViewById<TextView>(R.id.fragment_cabinet_header_account_balance_text_view)
            // The units text must start at or to the right of the balance view's right edge, so
            // the two don't overlap.
            assertEquals(true, activity.findViewById<TextView>(R.id.fragment_cabinet_header_account_units_text_view).left >= balance.right)
            assertEquals("45", text(R.id.fragment_cabinet_body_authorized_active_tab_counter_view))
            assertEquals("4", text(R.id.fragment_cabinet_body_authorized_others_tab_counter_view))
            // The Cabinet tab is the selected one (UnreadBadgeTest checks the Messages badge).
            val bottom = activity.findViewById<BottomNavigationView>(R.id.activity_main_bottom_navigation_view)
            assertEquals(R.id.bottom_navigation_menu_cabinet, bottom.selectedItemId)
            saveScreenshot(activity.window.decorView, "cabinet-logged-in")
        }
    }
}
