/*
 * Drives the bug report activity through a kolespresso BaseScreen subclass and checks what the
 * stub server received: a blank description is refused and a filled one is sent. The setup starts
 * the app, installs and empties the bug report routes, and adds Koin bindings the graph lacks, all
 * before the activity is launched. A second test feeds Retrofit error responses through the
 * kolespresso response handler and maps the thrown errors to string resources with the error
 * handler.
 */
package kz.albevo.kolespresso

import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4

import kz.albevo.kolespresso.base.BaseScreen
import kz.albevo.kolespresso.dataGenerator.errorHandler.RetrofitError
import kz.albevo.kolespresso.dataGenerator.errorHandler.RetrofitErrorHandler
import kz.albevo.kolespresso.dataGenerator.errorHandler.RetrofitResponseHandler
import kz.albevo.kolespresso.named.interactions.view.NamedViewInteraction
import kz.albevo.kolespresso.named.matchers.NamedViewMatcher
import kz.dalbebex.AppStart
import kz.dalbebex.R
import kz.dalbebex.advert.services.webview.data.DefaultPhoneModelProvider
import kz.dalbebex.advert.services.webview.data.PhoneModelProvider
import kz.dalbebex.api.DalbebexApi
import kz.dalbebex.bugreport.ReportBugActivity
import kz.dalbebex.bugreport.router.ReportBugRouter
import kz.dalbebex.stub.BugReportRoutes
import kz.dalbebex.stub.StubServer

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Shadows.shadowOf
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory

/**
 * kolespresso's screen objects and named actions driving the app's bug report form under
 * Robolectric: the form refuses an empty description, then sends a filled one to support. The data
 * generator's response handler reports a refused request and a failed server as the errors its
 * error handler names.
 */
@RunWith(AndroidJUnit4::class)
class ReportBugKolespressoTest {

    /** The bug report form as a kolespresso screen object. */
    private class ReportBugScreen : BaseScreen<NamedViewMatcher>(NamedViewMatcher.withId(R.id.activity_report_bug_leave_bug)) {
        private val email = NamedViewMatcher.withId(R.id.activity_report_bug_email)
        private val description = NamedViewMatcher.withId(R.id.activity_report_bug_text)

        fun fill(emailText: String, descriptionText: String) {
            // The second fill types into the same field, and typing appends, so the address from
            // the first fill is cleared first.
            clearText(email)
            typeText(email, emailText, closeKeyboard = false)
            // Espresso types key by key and has no keys for Cyrillic, so the description is pasted.
            pasteText(description, descriptionText)
        }

        /**
         * Clicks the view that BaseScreen's lookup matches.
         */
        fun send() = NamedViewInteraction.onView(lookup).click()

        fun checkDescriptionError(errorText: String) = hasError(description, errorText)
    }

    @Before
    fun start() {
        AppStart.run()
        BugReportRoutes.install()
        // Reports are cleared so the emptiness check and single() below see only what this test
        // sends.
        BugReportRoutes.reports.clear()
        // DalbebexApi and PhoneModelProvider come from modules not yet in the build: bound here the
        // way those modules bind them, only while the graph lacks them.
        val koin = GlobalContext.get()
        // The checks run while the module is built, against the graph as it is at this point; when
        // both bindings already exist, an empty module is loaded.
        loadKoinModules(module {
            if (koin.getOrNull<DalbebexApi>() == null) {
                // Retrofit requires the base URL to end with "/", so relative API paths resolve
                // under /api/ on the stub server.
                single<DalbebexApi> {
                    Retrofit.Builder()
                        .baseUrl("${StubServer.BASE_URL}/api/")
                        .addConverterFactory(JacksonConverterFactory.create())
                        .build()
                        .create(DalbebexApi::class.java)
                }
            }
            if (koin.getOrNull<PhoneModelProvider>() == null) {
                // factory gives a new provider on each lookup.
                factory<PhoneModelProvider> { DefaultPhoneModelProvider() }
            }
        })
    }

    @Test
    fun `the screen object refuses an empty description and then sends the report`() {
        val intent = GlobalContext.get().get<ReportBugRouter>().createIntent(ApplicationProvider.getApplicationContext())
        ActivityScenario.launch<ReportBugActivity>(intent).use { scenario ->
            val screen = ReportBugScreen()
            var activity: ReportBugActivity? = null
            // onActivity runs on the main thread before it returns, so the activity is set by the
            // time it is used below.
            scenario.onActivity { activity = it }

            // A single space counts as an empty description; the expected error text is read from
            // the activity's own resources.
            screen.fill("user@example.kz", " ")
            screen.send()
            screen.checkDescriptionError(activity!!.getString(R.string.activity_report_bug_field_empty))
            assertTrue(BugReportRoutes.reports.isEmpty())

            screen.fill("user@example.kz", "Фильтр не сбрасывается")
            screen.send()
            // Polls for up to 10 seconds. Each pass sleeps 20 ms and then drains the main looper,
            // so results posted back to the main thread get processed.
            val deadline = System.currentTimeMillis() + 10_000
            while (BugReportRoutes.reports.isEmpty() && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
            // single() also fails if more than one report arrived, for example if the blank
            // attempt had been sent as well.
            assertEquals("Фильтр не сбрасывается", BugReportRoutes.reports.single().message)
        }
    }

    @Test
    fun `the response handler reports a refused request and a failed server as the errors they are`() {
        val body = """{"error":"not found"}""".toResponseBody("application/json".toMediaType())
        // runCatching keeps whatever handle throws. If handle returned normally, the value is null
        // and the cast below fails.
        val refused = runCatching { RetrofitResponseHandler().handle(Response.error<Unit>(404, body)) }.exceptionOrNull()
        val failed = runCatching { RetrofitResponseHandler().handle(Response.error<Unit>(500, body)) }.exceptionOrNull()
        // The 404 response maps to error_server_request, and the 500 response below maps to
        // error_server_request_error.
        assertEquals(kz.albevo.kolespresso.R.string.error_server_request, RetrofitErrorHandler().handle(refused as RetrofitError))
        assertEquals(kz.albevo.kolespresso.R.string.error_server_request_error, RetrofitErrorHandler().handle(failed as RetrofitError))
    }
}
