package kz.dalbebex.devsettings

import android.content.Intent
import android.os.Looper
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import kz.albevo.devoptions.headers.presentation.HeadersActivity
import kz.albevo.devoptions.headers.presentation.HeadersRouter
import kz.albevo.devoptions.identifiers.presentation.IdentifiersActivity
import kz.albevo.devoptions.identifiers.presentation.IdentifiersRouter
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import kz.dalbebex.tap
import kz.dalbebex.waitFor

/**
 * The developer settings show the endpoints the app runs with, and a saved one is what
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

    /** Runs the main looper for a second, giving the screen's IO loads time to come back. */
    private fun settle() = repeat(20) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(50)
    }

    @Test
    fun `a header row added before the screen turns is still there after it`() {
        val controller = Robolectric.buildActivity(HeadersActivity::class.java, HeadersRouter().createIntent(RuntimeEnvironment.getApplication())).setup()
        settle()
        val rows = controller.get().findViewById<RecyclerView>(R.id.activity_headers_recycler_view).adapter!!.itemCount
        tap(controller.get().findViewById<android.view.View>(R.id.activity_headers_button_add))
        settle()

        controller.recreate()
        settle()

        val list = controller.get().findViewById<RecyclerView>(R.id.activity_headers_recycler_view)
        assertEquals(rows + 1, list.adapter?.itemCount)
    }

    @Test
    fun `each identifier is listed once after the screen turns`() {
        val controller = Robolectric.buildActivity(IdentifiersActivity::class.java, IdentifiersRouter().createIntent(RuntimeEnvironment.getApplication())).setup()
        val shown = waitFor {
            controller.get().findViewById<RecyclerView>(R.id.activity_identifiers_recycler_view).adapter?.itemCount?.takeIf { it > 0 }
        }

        controller.recreate()
        settle()

        val list = controller.get().findViewById<RecyclerView>(R.id.activity_identifiers_recycler_view)
        assertEquals(shown, list.adapter?.itemCount)
    }
}
