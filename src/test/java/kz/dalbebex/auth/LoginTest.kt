/*
 * Drives the login activity that AuthRouter creates, along two paths. A known phone reaches the
 * password step, is refused once with a wrong password, and then succeeds with the right one. An
 * unknown phone is handed on to the SMS screen, and the code typed there is taken straight from
 * the stub's codes map. Both paths end in storedOnFinish, which waits for the screen to be
 * destroyed and then reads CredentialStorage. Both also check that the screen finished with
 * RESULT_OK. AuthRoutes.reset in start gives each test the seeded users.
 */
package kz.dalbebex.auth

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import kz.albevo.authentication.data.storage.CredentialStorage
import kz.albevo.authentication.domain.model.Credential
import kz.albevo.authentication.presentation.AuthRouter
import kz.dalbebex.AppStart
import kz.dalbebex.R
import kz.dalbebex.stub.AuthRoutes
import kz.dalbebex.all
import kz.dalbebex.waitFor
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import kz.dalbebex.saveScreenshot
import kz.dalbebex.tap

/**
 * The login screen the app's AuthRouter opens takes a known phone, asks for its password,
 * and on the right one stores the server's credentials and closes with success; a new phone is
 * sent a code, and the code typed on the SMS screen registers it and stores its credentials.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp-hdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LoginTest {

    @Before
    fun start() {
        AppStart.run()
        AuthRoutes.reset()
    }

    /** Waits for the screen to close, then reads the credentials the app stored. */
    private fun storedOnFinish(scenario: ActivityScenario<Activity>): Credential {
        // Runs 100 rounds. While the screen is not yet destroyed, each round idles the main looper
        // and sleeps 50 ms, so the wait lasts at most about five seconds. The wait does not fail
        // by itself; the !! after read throws if no credential was stored.
        repeat(100) { if (scenario.state != Lifecycle.State.DESTROYED) shadowOf(Looper.getMainLooper()).idle().also { Thread.sleep(50) } }
        return get<CredentialStorage>(CredentialStorage::class.java).read()!!
    }

    @Test
    fun `a known phone logs in with its password and the credentials are stored`() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // The screen is launched for a result so that scenario.result can be read once it
        // finishes.
        ActivityScenario.launchActivityForResult<Activity>(AuthRouter().createIntent(context, "settings_view")).use { scenario ->
            scenario.onActivity {
                it.findViewById<EditText>(R.id.layout_auth_login_input_field).setText("+77011234567")
                saveScreenshot(it.window.decorView, "login")
                tap(it.findViewById<View>(R.id.layout_auth_login_next_button))
            }
            // takeIf turns false into null, so waitFor keeps polling until the password layout is
            // shown.
            waitFor(scenario) { it.findViewById<View>(R.id.activity_auth_email_layout).isShown.takeIf { shown -> shown } }
            // A wrong password is refused in a snack bar whose card holds its words.
            scenario.onActivity {
                it.findViewById<EditText>(R.id.layout_auth_email_password_input_field).setText("wrong12")
                tap(it.findViewById<View>(R.id.layout_auth_email_login_button))
            }
            // Searches every view in the window for a shown TextView whose text equals the refusal
            // exactly.
            val refusal = waitFor(scenario) { it.window.decorView.all().firstOrNull { v -> v.isShown && (v as? TextView)?.text?.toString() == "Неверный пароль" } }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            scenario.onActivity { saveScreenshot(it.window.decorView, "login-wrong-password") }
            // Walks up from the refusal through its parents; one of them must be the custom snack
            // bar's root card.
            assertTrue(generateSequence(refusal) { it.parent as? View }.any { it.id == R.id.layout_custom_snack_bar_root_card_view })
            scenario.onActivity {
                it.findViewById<EditText>(R.id.layout_auth_email_password_input_field).setText("secret12")
                tap(it.findViewById<View>(R.id.layout_auth_email_login_button))
            }
            val credential = storedOnFinish(scenario)

            // The stored credential must belong to the seeded user, and its token must map back to
            // that user in the stub.
            assertEquals(AuthRoutes.users.getValue("+77011234567").id, credential.userId)
            assertEquals(credential.userId, AuthRoutes.tokens[credential.token])
            assertEquals(Activity.RESULT_OK, scenario.result.resultCode)
        }
    }

    @Test
    fun `a new phone logs in with the SMS code it was sent`() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // Launched without a result, since this screen only has to start the SMS screen. Its
        // intent is captured, and the SMS screen is then launched on its own for a result.
        val smsIntent = ActivityScenario.launch<Activity>(AuthRouter().createIntent(context, "settings_view")).use { scenario ->
            scenario.onActivity {
                it.findViewById<EditText>(R.id.layout_auth_login_input_field).setText("+77019998877")
                tap(it.findViewById<View>(R.id.layout_auth_login_next_button))
            }
            waitFor(scenario) { shadowOf(it).nextStartedActivity }
        }
        ActivityScenario.launchActivityForResult<Activity>(smsIntent).use { scenario ->
            scenario.onActivity {
                // Sets the code the stub made for this phone and taps nothing after it.
                // storedOnFinish then waits for the screen to finish on its own.
                it.findViewById<EditText>(R.id.layout_sms_confirm_view_code_form_input).setText(AuthRoutes.codes.getValue("+77019998877"))
            }
            val credential = storedOnFinish(scenario)

            // The stub now has a user for the new phone, and the stored credential is that user's.
            assertEquals(AuthRoutes.users.getValue("+77019998877").id, credential.userId)
            assertEquals(Activity.RESULT_OK, scenario.result.resultCode)
        }
    }
}
