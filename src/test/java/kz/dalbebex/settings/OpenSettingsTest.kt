/*
 * Exercises the settings activity under Robolectric in three states: no stored credentials,
 * credentials stored by a real login, and a logout confirmed in its dialog. Each test resets the
 * app and the auth and cabinet stub routes in start. It then opens the screen with the intent the
 * injected SettingsRouter builds and polls with waitFor until the expected fragment or text
 * appears, and only then asserts. The logout test also reads the credential storage through the
 * credentials getter, which looks it up on each access.
 */
package kz.dalbebex.settings

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import kz.albevo.authentication.data.storage.CredentialStorage
import kz.albevo.authentication.domain.AuthInteractor
import kotlinx.coroutines.runBlocking
import kz.dalbebex.AppStart
import kz.dalbebex.R
import kz.dalbebex.settings.presentation.SettingsActivity
import kz.dalbebex.settings.presentation.SettingsAuthorizedFragment
import kz.dalbebex.settings.presentation.SettingsRouter
import kz.dalbebex.settings.presentation.SettingsUnauthorizedFragment
import kz.dalbebex.stub.AuthRoutes
import kz.dalbebex.stub.CabinetRoutes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import kz.dalbebex.tap

/**
 * The settings screen the cabinet gear opens (through the app's SettingsRouter) shows the
 * logged-out list without credentials, and the BFF's `my/settings` header once the app's login
 * has stored the credentials.
 */
@RunWith(AndroidJUnit4::class)
class OpenSettingsTest {

    @Before
    fun start() {
        // The stub route resets follow the app start, so the tests below begin from the routes'
        // reset state.
        AppStart.run()
        AuthRoutes.reset()
        CabinetRoutes.reset()
    }

    /**
     * The router is resolved from Koin on each call, so it is whatever binding AppStart.run
     * installed.
     */
    private fun open(): ActivityScenario<SettingsActivity> = ActivityScenario.launch(
        get<SettingsRouter>(SettingsRouter::class.java).createIntent(ApplicationProvider.getApplicationContext())
    )

    /**
     * Polls up to 100 times: drain the main looper, run the check on the activity, then sleep 50
     * ms. It returns on the pass after the check first holds. If the check never holds, it returns
     * silently after about 5 seconds and leaves the failure to the assertions that follow.
     */
    private fun waitFor(scenario: ActivityScenario<SettingsActivity>, check: (SettingsActivity) -> Boolean) {
        var done = false
        repeat(100) {
            if (done) return
            // Idling runs work posted to the main thread, such as fragment commits, before each
            // check.
            shadowOf(Looper.getMainLooper()).idle()
            scenario.onActivity { done = check(it) }
            Thread.sleep(50)
        }
    }

    /**
     * Null until the activity's first fragment transaction into the container has run.
     */
    private fun shown(activity: SettingsActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.activity_settings_container_layout)

    @Test
    fun `logged out, settings show the login list`() {
        open().use { scenario ->
            waitFor(scenario) { shown(it) != null }
            scenario.onActivity { activity ->
                assertTrue(shown(activity) is SettingsUnauthorizedFragment)
                assertTrue(activity.findViewById<View>(R.id.fragment_settings_unauthorized_login_button).isShown)
            }
        }
    }

    @Test
    fun `logged in, settings show the server's header`() {
        // Set before login and opening, so the stub's reply carries this name.
        CabinetRoutes.profileName = "Dana"
        // Blocking on login stores the credentials before the activity starts.
        runBlocking { get<AuthInteractor>(AuthInteractor::class.java).login("+77011234567", "secret12") }

        open().use { scenario ->
            waitFor(scenario) { it.findViewById<TextView?>(R.id.fragment_settings_username_text_view)?.text?.isNotEmpty() == true }
            scenario.onActivity { activity ->
                assertTrue(shown(activity) is SettingsAuthorizedFragment)
                assertEquals("Dana", activity.findViewById<TextView>(R.id.fragment_settings_username_text_view).text.toString())
                assertEquals("Аккаунт не подтверждён", activity.findViewById<TextView>(R.id.fragment_settings_status_text_view).text.toString())
            }
        }
    }

    /** Logging out from the settings menu clears the stored credentials. */
    @Test
    fun `log out from settings clears the credentials and shows the logged-out list`() {
        runBlocking { get<AuthInteractor>(AuthInteractor::class.java).login("+77011234567", "secret12") }

        open().use { scenario ->
            waitFor(scenario) { shown(it) is SettingsAuthorizedFragment }
            // Clicking the menu item only shows the confirmation dialog; the idle below lets it
            // appear so getLatestDialog returns it.
            scenario.onActivity { shadowOf(it).clickMenuItem(R.id.menu_log_out) }
            shadowOf(Looper.getMainLooper()).idle()
            tap((ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE))
            // Waits for both conditions, as the fragment swap and the storage clear need not
            // finish together.
            waitFor(scenario) { shown(it) is SettingsUnauthorizedFragment && credentials.read() == null }

            scenario.onActivity { assertTrue(shown(it) is SettingsUnauthorizedFragment) }
            assertNull(credentials.read())
        }
    }

    /**
     * A getter, so each read resolves CredentialStorage from Koin again.
     */
    private val credentials get() = get<CredentialStorage>(CredentialStorage::class.java)
}
