/*
 * Drives the bug report form under Robolectric against stub routes. Before each test the app is
 * started, the report routes are installed, and both the recorded reports and the server's call
 * log are emptied. One test goes from the login screen through the auth module's
 * ReportRouterCallback to the form, then fills and sends it. The other builds the form from the
 * report router's own intent and submits a blank description. The shared BugReportRoutes.reports
 * list is also cleared after each test.
 */
package kz.dalbebex.bugreport

import kz.dalbebex.tap
import kz.albevo.authentication.presentation.callback.ReportRouterCallback

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4

import kz.albevo.authentication.presentation.AuthRouter
import kz.dalbebex.AppStart
import kz.dalbebex.R
import kz.dalbebex.bugreport.router.ReportBugRouter
import kz.dalbebex.stub.BugReportRoutes
import kz.dalbebex.stub.StubServer

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The auth module's report callback (the login screen's support button) opens the app's bug report form; a filled report is
 * sent to support (/v1/zendesk.json) and the form closes; an empty description is refused on
 * the form.
 */
@RunWith(AndroidJUnit4::class)
class ReportBugActivityTest {

    @Before
    fun start() {
        AppStart.run()
        BugReportRoutes.install()
        // Both logs start empty, so the assertions count only what this test sends.
        BugReportRoutes.reports.clear()
        StubServer.calls.clear()
    }

    /** The reports go back to none for the tests after this one. */
    @After
    fun restore() = BugReportRoutes.reports.clear()

    /**
     * setup() takes the form through create, start and resume; the intent comes from the app's
     * ReportBugRouter, so the empty-description test can skip the login screen.
     */
    private fun openForm() = Robolectric.buildActivity(
        ReportBugActivity::class.java,
        GlobalContext.get().get<ReportBugRouter>().createIntent(ApplicationProvider.getApplicationContext()),
    ).setup().get()

    @Test
    fun `a report from the login screen is sent to support and the form closes`() {
        val login = AuthRouter().createIntent(ApplicationProvider.getApplicationContext(), "settings_view")
        val formIntent = ActivityScenario.launch<Activity>(login).use { scenario ->
            // The login screen's support button shows only to a blocked user, and only where the auth
            // module handles one (the app's AuthModuleConfig does not); it calls this callback with the
            // screen's result launcher.
            scenario.onActivity {
                // A launcher registered on the login screen's own registry, with an empty result
                // callback, is all the callback needs to start the form for a result.
                val launcher = (it as ComponentActivity).activityResultRegistry.register("report", ActivityResultContracts.StartActivityForResult()) {}
                GlobalContext.get().get<ReportRouterCallback>().openReportForm(it, "login", launcher)
            }
            // Idling the main looper lets a posted start run before the shadow is asked for the
            // started-for-result intent.
            shadowOf(Looper.getMainLooper()).idle()
            var started: android.content.Intent? = null
            scenario.onActivity { started = shadowOf(it).nextStartedActivityForResult?.intent }
            // The !! fails the test here if the callback started nothing; returning the intent out
            // of use closes the login scenario before the form is built.
            started!!
        }
        assertEquals(ReportBugActivity::class.java.name, formIntent.component?.className)
        val activity = Robolectric.buildActivity(ReportBugActivity::class.java, formIntent).setup().get()
        activity.findViewById<EditText>(R.id.activity_report_bug_email).setText(" user@example.kz ")
        activity.findViewById<EditText>(R.id.activity_report_bug_text).setText("Карта не открывается")
        tap(activity.findViewById<Button>(R.id.activity_report_bug_leave_bug))

        // Polls for up to 10 000 ms, sleeping 20 ms and idling the main looper on each pass, so
        // work posted back after the send can finish the activity. Past the deadline the assertion
        // below fails instead of the test hanging.
        val deadline = System.currentTimeMillis() + 10_000
        while (!activity.isFinishing && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertTrue(activity.isFinishing)
        assertEquals(activity.getString(R.string.activity_report_bug_sent), ShadowToast.getTextOfLatestToast())
        // single() fails on zero or several reports, so exactly one send reached the stub.
        val report = BugReportRoutes.reports.single()
        assertEquals("user@example.kz", report.email)
        assertEquals("Карта не открывается", report.message)
    }

    @Test
    fun `an empty description is refused on the form and nothing is sent`() {
        val activity = openForm()
        val email = activity.findViewById<EditText>(R.id.activity_report_bug_email)
        val text = activity.findViewById<EditText>(R.id.activity_report_bug_text)
        email.setText("user@example.kz")
        // A description of only spaces must be refused like an empty one.
        text.setText("   ")
        tap(activity.findViewById<Button>(R.id.activity_report_bug_leave_bug))
        // The 200 ms wait plus an idle gives a send that should not happen time to show up before
        // the checks that it did not.
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()

        assertNull(email.error)
        assertEquals(activity.getString(R.string.activity_report_bug_field_empty), text.error?.toString())
        assertTrue(!activity.isFinishing)
        assertTrue(BugReportRoutes.reports.isEmpty())
        // The raw call log is checked as well, so a request that reached the server without being
        // recorded as a report still fails the test.
        assertTrue(StubServer.calls.none { it.path.startsWith("/v1/zendesk") })
    }
}
