/*
 * Checks two paths from the about page of the settings screen. Its regulations and agreement
 * buttons each start WebActivity with the expected page in the url extra. Its support button, when
 * the server fails to give a support thread, ends with no further screen started. Both tests
 * launch SettingsActivity inside ActivityScenario through the router taken from Koin, and
 * waitFor(scenario) polls a check on the activity. The support test swaps one stub route for a 500
 * answer and signs in, and its finally block signs out and reinstalls the message routes.
 */
package kz.dalbebex.settings

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import kz.dalbebex.AppStart
import kz.dalbebex.R
import kz.dalbebex.message.ChatScreens
import kz.dalbebex.settings.presentation.SettingsActivity
import kz.dalbebex.settings.presentation.SettingsRouter
import kz.dalbebex.stub.AuthRoutes
import kz.dalbebex.stub.MessageRoutes
import kz.dalbebex.stub.StubServer
import kz.dalbebex.waitFor
import kz.dalbebex.web.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Shadows.shadowOf
import kz.dalbebex.tap

/**
 * Settings → "about app" shows the about screen; its regulations and agreement buttons
 * open the app's web screen on those pages.
 */
@RunWith(AndroidJUnit4::class)
class AboutAppTest {

    @Before
    fun start() {
        AppStart.run()
        // Auth routes are reset before every test, so auth state left by an earlier test does not
        // carry over.
        AuthRoutes.reset()
    }

    /**
     * Null both when the view is missing and when it is not shown, so waitFor keeps polling until
     * it can be tapped.
     */
    private fun shown(activity: Activity, id: Int): View? = activity.findViewById<View?>(id)?.takeIf(View::isShown)

    @Test
    fun `the about screen opens the regulations and the agreement`() {
        val settingsIntent = get<SettingsRouter>(SettingsRouter::class.java).createIntent(ApplicationProvider.getApplicationContext())
        ActivityScenario.launch<SettingsActivity>(settingsIntent).use { scenario ->
            tap(waitFor(scenario) { shown(it, R.id.fragment_settings_unauthorized_about_app_button) })
            // Each button is paired with the url the web screen must receive. Started activities
            // are only recorded, not launched, so the about page stays in front for the next
            // button.
            for ((button, url) in listOf(
                R.id.fragment_about_read_terms_button to "https://realty.example/content/special/info/regulations",
                R.id.fragment_about_agreement_button to "https://realty.example/content/special/agreement",
            )) {
                tap(waitFor(scenario) { shown(it, button) })
                val page = waitFor(scenario) { shadowOf(it).nextStartedActivity }
                assertEquals(WebActivity::class.java.name, page.component?.className)
                assertEquals(url, page.getStringExtra("url"))
            }
        }
    }

    @Test
    fun `support that can't be reached opens no conversation`() {
        // Every request for the support thread now gets a 500 with an error body.
        StubServer.route("/message/v1/messages/getThreadIdWithSupport.json") { StubServer.Answer(500, """{"message":"fail"}""") }
        val settingsIntent = get<SettingsRouter>(SettingsRouter::class.java).createIntent(ApplicationProvider.getApplicationContext())
        try {
            ActivityScenario.launch<SettingsActivity>(settingsIntent).use { scenario ->
                tap(waitFor(scenario) { shown(it, R.id.fragment_settings_unauthorized_about_app_button) })
                ChatScreens.signIn()
                tap(waitFor(scenario) { shown(it, R.id.fragment_about_care_service_button) })
                val load = waitFor(scenario) { shadowOf(it).nextStartedActivityForResult }

                // The support screen answers the server's failure, and About gets that answer.
                val loading = ActivityScenario.launchActivityForResult<Activity>(load.intent)
                ChatScreens.idleUntil { loading.state == Lifecycle.State.DESTROYED }
                val answer = loading.result
                scenario.onActivity {
                    // Clears earlier started activities, so the check below sees only what is
                    // started after the result is delivered.
                    shadowOf(it).clearNextStartedActivities()
                    shadowOf(it).receiveResult(load.intent, answer.resultCode, answer.resultData)
                }
                shadowOf(Looper.getMainLooper()).idle()

                // No activity is started once the about page gets the failed answer.
                scenario.onActivity { assertNull(shadowOf(it).nextStartedActivity) }
            }
        } finally {
            ChatScreens.signOut()
            // Reinstalling the message routes replaces the failing support route for later tests.
            MessageRoutes.install()
        }
    }
}
