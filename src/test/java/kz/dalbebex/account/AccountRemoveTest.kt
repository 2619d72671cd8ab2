/*
 * Goes from Settings to the about screen and on to account removal, and checks on the server that
 * the signed-in account is gone. Each step polls with waitFor until the view it needs is shown,
 * because screens and network answers arrive on later main-looper turns. The first scenario only
 * yields the intent the about screen started; that intent is then launched on its own to drive the
 * removal screen. AuthRoutes is reset before and after each test, so the deleted user comes back
 * for the tests that follow.
 */
package kz.dalbebex.account

import android.app.Activity
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.runBlocking
import kz.albevo.account.remove.R
import kz.albevo.authentication.domain.AuthInteractor
import kz.dalbebex.AppStart
import kz.dalbebex.settings.presentation.SettingsActivity
import kz.dalbebex.settings.presentation.SettingsRouter
import kz.dalbebex.stub.AuthRoutes
import kz.dalbebex.waitFor
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Shadows.shadowOf
import kz.dalbebex.tap

/**
 * Settings → about app → "delete account" opens the removal screen; agreeing and
 * confirming in the bottom dialog removes the signed-in account on the server.
 */
@RunWith(AndroidJUnit4::class)
class AccountRemoveTest {

    @Before
    fun start() {
        AppStart.run()
        AuthRoutes.reset()
        // Signs in the user seeded by AuthRoutes through the app's own interactor; runBlocking
        // waits for the login to finish before the screens open.
        runBlocking { get<AuthInteractor>(AuthInteractor::class.java).login("+77011234567", "secret12") }
    }

    /** The server's users go back to their seed for the tests after this one. */
    @After
    fun restore() = AuthRoutes.reset()

    /**
     * Returns null while the view is missing or hidden, so waitFor keeps polling.
     */
    private fun shown(activity: Activity, id: Int): View? = activity.findViewById<View?>(id)?.takeIf(View::isShown)

    /** A tap on a ProgressButton lands on the button inside it. */
    private fun View.tap() = tap(findViewById<View>(kz.albevo.kolesadesign.R.id.layout_progress_button_button))

    @Test
    fun `agreeing and confirming removes the account on the server`() {
        // Built by the router in Koin, as the app would open Settings.
        val settingsIntent = get<SettingsRouter>(SettingsRouter::class.java).createIntent(ApplicationProvider.getApplicationContext())
        // use closes the settings scenario once the intent of the removal screen has been
        // captured.
        val removeIntent = ActivityScenario.launch<SettingsActivity>(settingsIntent).use { scenario ->
            tap(waitFor(scenario) { shown(it, kz.dalbebex.R.id.fragment_settings_about_button) })
            tap(waitFor(scenario) { shown(it, kz.dalbebex.R.id.fragment_about_account_remove_button) })
            // Null until the tap has started the next activity, so waitFor polls until it has.
            waitFor(scenario) { shadowOf(it).nextStartedActivity }
        }
        // The actual activity class comes from the intent's component; FragmentActivity only types
        // the scenario.
        ActivityScenario.launch<FragmentActivity>(removeIntent).use { scenario ->
            tap(waitFor(scenario) { shown(it, R.id.activity_account_remove_agreement_checkbox) })
            // The remove button is enabled only once the agreement box is ticked, so the test
            // waits for isEnabled as well.
            waitFor(scenario) { shown(it, R.id.activity_account_remove_account_remove_button)?.takeIf(View::isEnabled) }.tap()
            // The confirm button sits in a dialog fragment's view, so every fragment is searched
            // until one holds it.
            waitFor(scenario) { a -> a.supportFragmentManager.fragments.firstNotNullOfOrNull { it.view?.findViewById<View>(R.id.dialog_account_remove_positive_button) } }.tap()
            // Waits until the server no longer lists the number; takeUnless gives null until then.
            waitFor(scenario) { AuthRoutes.users.takeUnless { users -> "+77011234567" in users } }
        }
        assertFalse("+77011234567" in AuthRoutes.users)
        // Signing out on the server as well leaves no token behind.
        assertTrue(AuthRoutes.tokens.isEmpty())
    }
}
