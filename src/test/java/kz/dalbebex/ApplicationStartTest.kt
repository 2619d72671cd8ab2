package kz.dalbebex

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4

import kz.dalbebex.core.config.BuildConfigController
import kz.dalbebex.stub.StubServer

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext

@RunWith(AndroidJUnit4::class)
class ApplicationStartTest {

    @Test
    fun `the app starts from its manifest with Koin and the endpoints of the local server`() {
        val application = ApplicationProvider.getApplicationContext<DalbebexApplication>()

        assertEquals(application, DalbebexApplication.getInstance())
        val koin = assertNotNull(GlobalContext.getOrNull()).let { GlobalContext.get() }
        assertEquals("23.10.25", koin.getProperty<String>("app_version_key"))
        assertEquals("${StubServer.BASE_URL}/api/", koin.getProperty<String>("api_endpoint_url"))
        assertEquals("${StubServer.BASE_URL}/api/", BuildConfigController.apiEndpoint)
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() = StubServer.ensureStarted()
    }
}
