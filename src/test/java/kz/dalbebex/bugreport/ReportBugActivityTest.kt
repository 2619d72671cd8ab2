package kz.dalbebex.bugreport

import android.os.Looper
import android.widget.Button
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4

import kz.dalbebex.AppStart
import kz.dalbebex.R
import kz.dalbebex.advert.services.webview.data.DefaultPhoneModelProvider
import kz.dalbebex.advert.services.webview.data.PhoneModelProvider
import kz.dalbebex.api.DalbebexApi
import kz.dalbebex.bugreport.router.ReportBugRouter
import kz.dalbebex.stub.BugReportRoutes
import kz.dalbebex.stub.StubServer

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory

@RunWith(AndroidJUnit4::class)
class ReportBugActivityTest {

    @Before
    fun start() {
        AppStart.run()
        BugReportRoutes.install()
        fillMissingBindings()
        BugReportRoutes.reports.clear()
        StubServer.calls.clear()
    }

    /**
     * The form needs DalbebexApi (dalbebexNetworkModule) and PhoneModelProvider (advertServicesModule),
     * whose modules are not in the build yet: while the app's graph lacks them, they are bound here
     * the way those modules bind them. Once the graph has them, this does nothing.
     */
    private fun fillMissingBindings() {
        val koin = GlobalContext.get()
        val missing = module {
            if (koin.getOrNull<DalbebexApi>() == null) {
                single<DalbebexApi> {
                    Retrofit.Builder()
                        .baseUrl("${StubServer.BASE_URL}/api/")
                        .addConverterFactory(JacksonConverterFactory.create())
                        .build()
                        .create(DalbebexApi::class.java)
                }
            }
            if (koin.getOrNull<PhoneModelProvider>() == null) {
                factory<PhoneModelProvider> { DefaultPhoneModelProvider() }
            }
        }
        loadKoinModules(missing)
    }

    private fun openForm() = Robolectric.buildActivity(
        ReportBugActivity::class.java,
        GlobalContext.get().get<ReportBugRouter>().createIntent(ApplicationProvider.getApplicationContext()),
    ).setup().get()

    @Test
    fun `a filled report is sent to support and the form closes`() {
        val activity = openForm()
        activity.findViewById<EditText>(R.id.activity_report_bug_email).setText(" user@example.kz ")
        activity.findViewById<EditText>(R.id.activity_report_bug_text).setText("Карта не открывается")
        activity.findViewById<Button>(R.id.activity_report_bug_leave_bug).performClick()

        val deadline = System.currentTimeMillis() + 10_000
        while (!activity.isFinishing && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertTrue(activity.isFinishing)
        assertEquals(activity.getString(R.string.activity_report_bug_sent), ShadowToast.getTextOfLatestToast())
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
        text.setText("   ")
        activity.findViewById<Button>(R.id.activity_report_bug_leave_bug).performClick()
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()

        assertNull(email.error)
        assertEquals(activity.getString(R.string.activity_report_bug_field_empty), text.error?.toString())
        assertTrue(!activity.isFinishing)
        assertTrue(BugReportRoutes.reports.isEmpty())
        assertTrue(StubServer.calls.none { it.path.startsWith("/v1/zendesk") })
    }
}
