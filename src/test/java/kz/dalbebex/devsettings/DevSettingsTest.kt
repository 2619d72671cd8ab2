package kz.dalbebex.devsettings

import android.content.Intent
import android.widget.EditText
import androidx.test.ext.junit.runners.AndroidJUnit4
import kz.dalbebex.AppStart
import kz.dalbebex.R
import kz.dalbebex.core.config.BuildConfigController
import kz.dalbebex.ui.ActivityDevSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import kz.dalbebex.tap

/**
 * Job 74: the developer settings show the endpoints the app runs with, and a saved one is what
 * BuildConfigController then hands out. The app's router to this screen (DefaultDevSettingsRouter)
 * gives no intent, so the screen is opened as its manifest entry allows.
 */
@RunWith(AndroidJUnit4::class)
class DevSettingsTest {

    @Before
    fun start() = AppStart.run()

    /** Settings set by hand are kept until reset; the next test starts from the defaults. */
    @After
    fun reset() = BuildConfigController.reset()

    @Test
    fun `a saved API endpoint is the one the app then uses`() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ActivityDevSettings::class.java)
        val activity = Robolectric.buildActivity(ActivityDevSettings::class.java, intent).setup().get()
        val apiField = activity.findViewById<EditText>(R.id.edit_api_url)
        assertEquals(BuildConfigController.apiEndpoint, apiField.text.toString())

        apiField.setText("http://127.0.0.1:1/dev-api/")
        tap(activity.findViewById<android.view.View>(R.id.save_settings))

        assertEquals("http://127.0.0.1:1/dev-api/", BuildConfigController.apiEndpoint)
        assertEquals(activity.getString(R.string.ac_dev_settings_settings_saved_message), ShadowToast.getTextOfLatestToast())
    }
}
