package kz.dalbebex.settings

import android.app.Activity
import android.view.View
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import kz.dalbebex.AppStart
import kz.dalbebex.R
import kz.dalbebex.settings.presentation.SettingsActivity
import kz.dalbebex.settings.presentation.SettingsRouter
import kz.dalbebex.stub.AuthRoutes
import kz.dalbebex.waitFor
import kz.dalbebex.web.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Shadows.shadowOf
import kz.dalbebex.tap

/**
 * Job 60: settings → "about app" shows the about screen; its regulations and agreement buttons
 * open the app's web screen on those pages.
 */
@RunWith(AndroidJUnit4::class)
class AboutAppTest {

    @Before
    fun start() {
        AppStart.run()
        AuthRoutes.reset()
    }

    private fun shown(activity: Activity, id: Int): View? = activity.findViewById<View?>(id)?.takeIf(View::isShown)

    @Test
    fun `the about screen opens the regulations and the agreement`() {
        val settingsIntent = get<SettingsRouter>(SettingsRouter::class.java).createIntent(ApplicationProvider.getApplicationContext())
        ActivityScenario.launch<SettingsActivity>(settingsIntent).use { scenario ->
            tap(waitFor(scenario) { shown(it, R.id.fragment_settings_unauthorized_about_app_button) })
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
}
