/*
 * Checks the app as AppStart brings it up: the Application is the one
 * DalbebexApplication.getInstance returns, Koin holds the version and the API endpoint, and
 * BuildConfigController points at StubServer's base URL. A second test shows that an endpoint set
 * by hand survives another AppStart.run until BuildConfigController.reset is called.
 */
package kz.dalbebex

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4

import kz.dalbebex.core.config.BuildConfigController
import kz.dalbebex.stub.StubServer

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext

@RunWith(AndroidJUnit4::class)
class ApplicationStartTest {

    @Before
    fun start() = AppStart.run()

    @Test
    fun `the app starts from its manifest with Koin and the endpoints of the local server`() {
        val application = ApplicationProvider.getApplicationContext<DalbebexApplication>()

        assertSame(application, DalbebexApplication.getInstance())
        val koin = GlobalContext.get()
        // The version string the app puts into Koin's properties at start.
        assertEquals("23.10.25", koin.getProperty<String>("app_version_key"))
        assertEquals("${StubServer.BASE_URL}/api/", koin.getProperty<String>("api_endpoint_url"))
        assertEquals("${StubServer.BASE_URL}/app/", BuildConfigController.appEndpoint)
    }

    @Test
    fun `endpoints set by hand outlive a restart until they are reset`() {
        BuildConfigController.apiEndpoint = "http://127.0.0.1:1/custom/"
        // A second start within the same test, standing for an app restart.
        AppStart.run()
        assertEquals("http://127.0.0.1:1/custom/", BuildConfigController.apiEndpoint)

        BuildConfigController.reset()
        // After reset the API endpoint again has the same value Koin got at start.
        assertEquals("${StubServer.BASE_URL}/api/", BuildConfigController.apiEndpoint)
    }
}
