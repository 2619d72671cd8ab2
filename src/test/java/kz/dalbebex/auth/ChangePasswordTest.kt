/*
 * Runs the change-password flow through real screens. start signs in through AuthInteractor. Each
 * test opens settings, taps its change-password entry, captures the intent settings starts for a
 * result, closes settings and launches that intent as its own scenario. The current password goes
 * into the auth-by-password step. When it is accepted, a setup-password step asks for the new one,
 * and the stub's user record is polled until the change shows. AuthRoutes.reset runs before and
 * after each test, so every test starts from the seeded password secret12.
 */
package kz.dalbebex.auth

import android.app.Activity
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.runBlocking
import kz.albevo.authentication.R
import kz.albevo.authentication.domain.AuthInteractor
import kz.albevo.authentication.password.presentation.textinput.PasswordTextInput
import kz.dalbebex.AppStart
import kz.dalbebex.settings.presentation.SettingsActivity
import kz.dalbebex.settings.presentation.SettingsRouter
import kz.dalbebex.stub.AuthRoutes
import kz.dalbebex.waitFor
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Shadows.shadowOf
import kz.dalbebex.saveScreenshot
import kz.dalbebex.tap
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * From the signed-in settings, "change password" opens the app's change-password screen;
 * the current password, then a new one, set the new password on the server.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp-hdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ChangePasswordTest {

    @Before
    fun start() {
        AppStart.run()
        AuthRoutes.reset()
        // runBlocking waits for the login to finish, so the session exists before settings is
        // launched.
        runBlocking { get<AuthInteractor>(AuthInteractor::class.java).login("+77011234567", "secret12") }
    }

    /** The server's users go back to their seed for the tests after this one. */
    @After
    fun restore() = AuthRoutes.reset()

    /**
     * Returns the view only when isShown is true, meaning it and all its ancestors are visible. A
     * view that is in the layout but hidden counts as absent, and waitFor keeps polling.
     */
    private fun shown(activity: Activity, id: Int): View? = activity.findViewById<View?>(id)?.takeIf { it.isShown }

    /** Settings' "change password", as the signed-in user taps it: the change-password screen. */
    private fun openChangePassword(): ActivityScenario<FragmentActivity> {
        val settingsIntent = get<SettingsRouter>(SettingsRouter::class.java).createIntent(ApplicationProvider.getApplicationContext())
        // use closes settings once its started intent is captured; the change-password screen is
        // then driven alone from that intent.
        val changeIntent = ActivityScenario.launch<SettingsActivity>(settingsIntent).use { scenario ->
            tap(waitFor(scenario) { shown(it, kz.dalbebex.R.id.fragment_settings_change_password_view) })
            // Robolectric records the activity settings started for a result; waitFor polls until
            // there is one.
            waitFor(scenario) { shadowOf(it).nextStartedActivityForResult?.intent }
        }
        return ActivityScenario.launch(changeIntent)
    }

    private fun enterCurrentPassword(scenario: ActivityScenario<FragmentActivity>, password: String) {
        // The password is set with PasswordTextInput.setValue, not typed key by key, and then the
        // next button is tapped.
        waitFor(scenario) { shown(it, R.id.fragment_auth_by_password_text_input) as PasswordTextInput? }.setValue(password)
        scenario.onActivity { tap(it.findViewById<View>(R.id.fragment_auth_by_password_next_button)) }
    }

    @Test
    fun `the current password and a new one change the password on the server`() {
        openChangePassword().use { scenario ->
            // "Забыли пароль?" is drawn in the app's colour on the white step.
            val forgot = waitFor(scenario) { shown(it, R.id.fragment_auth_by_password_forget_password_button) as android.widget.Button? }
            scenario.onActivity { saveScreenshot(it.window.decorView, "change-password-step") }
            // The forgot-password button's current text colour must equal the app theme's primary
            // colour, resolved from the application context.
            assertEquals(ApplicationProvider.getApplicationContext<android.content.Context>().getColor(kz.dalbebex.R.color.app_theme_primary), forgot.currentTextColor)
            enterCurrentPassword(scenario, "secret12")
            // A tap that came before the screen took the typed password is tapped again, as a user would
            // (here and on saving).
            waitFor(scenario) {
                // Each poll either finds the new-password field or taps the next button again if
                // it is enabled. In the second case the poll returns null, so waitFor tries once
                // more.
                shown(it, R.id.fragment_setup_password_new_password_text_input) as PasswordTextInput?
                    ?: null.also { _ -> shown(it, R.id.fragment_auth_by_password_next_button)?.takeIf { b -> b.isEnabled }?.let(::tap) }
            }.setValue("newpass77")
            waitFor(scenario) {
                // Polls the stub's record until its password differs from secret12. On each miss
                // it taps the save button if that button is enabled, so the loop ends only once
                // the server's value has changed.
                AuthRoutes.users.getValue("+77011234567").password.takeIf { p -> p != "secret12" }
                    ?: null.also { _ -> shown(it, R.id.fragment_setup_password_save_button)?.takeIf { b -> b.isEnabled }?.let(::tap) }
            }
        }
        // Checked after the scenario has closed, against the value that setValue put into the
        // new-password field.
        assertEquals("newpass77", AuthRoutes.users.getValue("+77011234567").password)
    }

    @Test
    fun `a wrong current password is refused with the server's reason`() {
        openChangePassword().use { scenario ->
            enterCurrentPassword(scenario, "wrong12")
            // The expected refusal is the app's own string resource for an incorrect current
            // password, so the test does not depend on the wording in any one language.
            val reason = ApplicationProvider.getApplicationContext<android.content.Context>().getString(R.string.error_server_incorrect_current_password)
            // Polls the visible text of the whole window until the refusal string is among it.
            waitFor(scenario) { a -> texts(a.window.decorView).takeIf { reason in it } }
        }
        // The stub still holds the seeded password, so the refused attempt changed nothing.
        assertEquals("secret12", AuthRoutes.users.getValue("+77011234567").password)
    }

    /**
     * Collects the text of every shown TextView under view, depth first. A hidden view drops its
     * whole subtree, so text inside a hidden layout is never matched. Buttons are TextViews, so
     * their labels count too.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is android.widget.TextView -> listOf(view.text.toString())
        view is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
