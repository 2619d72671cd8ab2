/*
 * Checks the update sheet on the main screen against the versions UpdateRoutes reports.
 * openMainScreen builds ActivityMain and then polls the main looper until the sheet's dialog shows
 * or the time runs out, so the app's background check has time to answer. A minimum version above
 * the app's own makes the update forced, with the close button GONE, while raising only the latest
 * version makes it optional. Closing an optional sheet must keep it from appearing again on a
 * fresh main screen. UpdateRoutes is reset before and after each test, so no version leaks from
 * one test to the next.
 */
package kz.albevo.updatenotifier

import kz.dalbebex.tap
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.test.ext.junit.runners.AndroidJUnit4
import kz.albevo.updatenotifier.presentation.UpdateAppBottomSheetDialogFragment
import kz.dalbebex.AppStart
import kz.dalbebex.main.presentation.router.MainActivityRouter
import kz.dalbebex.main.presentation.views.ActivityMain
import kz.dalbebex.stub.UpdateRoutes
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * When the server no longer supports the version the app reports, the main screen shows the
 * update sheet with no way to close it; an update that is only offered can be closed, and then is
 * not offered again.
 */
@RunWith(AndroidJUnit4::class)
class UpdateAppPromptTest {

    @Before
    fun start() {
        AppStart.run()
        // Clears versions a previous test left, so only the versions this test sets apply.
        UpdateRoutes.reset()
    }

    @After
    fun resetServer() = UpdateRoutes.reset()

    /** Opens the main screen and waits up to [millis] for the update sheet on it. */
    private fun openMainScreen(millis: Long = 10_000): DialogFragment? {
        val intent = MainActivityRouter().createIntent(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(ActivityMain::class.java, intent).setup().get()
        // Ten seconds by default, since the sheet waits on a network answer posted back to the
        // main looper.
        val deadline = System.currentTimeMillis() + millis
        var sheet: DialogFragment? = null
        // Every 50 ms it idles the main looper and looks again; it stops as soon as a sheet's
        // dialog is showing.
        while (sheet?.dialog?.isShowing != true && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
            sheet = activity.supportFragmentManager.fragments.filterIsInstance<UpdateAppBottomSheetDialogFragment>().firstOrNull()
        }
        // A sheet that exists but is not showing counts as none.
        return sheet?.takeIf { it.dialog?.isShowing == true }
    }

    /**
     * Resolved in the sheet's own view, so it fails if the sheet has no view.
     */
    private val DialogFragment.closeButton get() = requireView().findViewById<View>(R.id.fragment_update_app_bottom_sheet_dialog_icon_close)

    @Test
    fun `an unsupported version gets the update sheet on the main screen`() {
        // 999.0 is above the app's version, so the update becomes forced.
        UpdateRoutes.minimumVersion = "999.0"
        // The title takes the latest version, which gives "Новая версия 999.0" below.
        UpdateRoutes.latestVersion = "999.0"

        val sheet = requireNotNull(openMainScreen()) { "no update sheet" }

        assertEquals("Новая версия 999.0", sheet.requireView().findViewById<TextView>(R.id.fragment_update_app_title_text).text.toString())
        // A forced update cannot be closed.
        assertEquals(View.GONE, sheet.closeButton.visibility)
    }

    @Test
    fun `an offered update closed by the user is not offered again`() {
        // The minimum version keeps its reset value, so the update is only offered.
        UpdateRoutes.latestVersion = "999.0"
        val sheet = requireNotNull(openMainScreen()) { "no update sheet" }
        assertEquals(View.VISIBLE, sheet.closeButton.visibility)

        tap(sheet.closeButton)
        shadowOf(Looper.getMainLooper()).idle()

        // Closing dismissed the dialog.
        assertNull(sheet.dialog)
        // One second is enough when no sheet is expected; the fresh main screen must remember that
        // the offer was closed.
        assertNull(openMainScreen(millis = 1_000))
    }
}
