/*
 * Checks the settings header by building DefaultSettingsRepository by hand against the stub server
 * and reading its loadSettingsData result. Start builds two Retrofit clients, one for the "bff"
 * prefix and one for "app". It passes them, with the two mappers and an exception factory, to the
 * repository. The factory reads strings through an inline ResourceManager over the application's
 * resources. Each test blocks on load and asserts on the mapped header's name and status.
 */
package kz.dalbebex.settings

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.util.Locale
import kotlinx.coroutines.runBlocking
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.albevo.sdk.util.model.Response
import kz.dalbebex.AppStart
import kz.dalbebex.api.app.AppApi
import kz.dalbebex.api.bff.BffApi
import kz.dalbebex.network.exception.BaseExceptionFactory
import kz.dalbebex.settings.data.DefaultSettingsRepository
import kz.dalbebex.settings.data.mappers.SettingsMapper
import kz.dalbebex.settings.data.mappers.SignaturesInfoMapper
import kz.dalbebex.settings.domain.SettingsRepository
import kz.dalbebex.settings.domain.model.SettingsViewData
import kz.dalbebex.stub.CabinetRoutes
import kz.dalbebex.stub.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory

/**
 * Settings: the authorized settings screen's header comes from the BFF `my/settings`
 * through the app's settings repository and mapper. The settings module that binds this
 * repository (phoneSettingsModule) is not in the build yet, so the repository is put together here
 * as that module does, against the app's BFF and app hosts.
 */
@RunWith(AndroidJUnit4::class)
class SettingsHeaderTest {

    /**
     * Assigned in start before every test.
     */
    private lateinit var repository: SettingsRepository

    @Before
    fun start() {
        AppStart.run()
        CabinetRoutes.install()
        CabinetRoutes.reset()
        // Retrofit needs a base URL ending in "/", so "bff" becomes "<BASE_URL>/bff/" and the
        // API's relative paths resolve under it.
        fun retrofit(path: String) = Retrofit.Builder()
            .baseUrl("${StubServer.BASE_URL}/$path/")
            .addConverterFactory(JacksonConverterFactory.create())
            .build()
        // Arguments go in constructor order: BFF API, app API, settings mapper, signatures mapper,
        // exception factory.
        repository = DefaultSettingsRepository(
            retrofit("bff").create(BffApi::class.java),
            retrofit("app").create(AppApi::class.java),
            SettingsMapper(),
            SignaturesInfoMapper(),
            BaseExceptionFactory(applicationResources()),
        )
    }

    /** The app binds ResourceManager in localeModule, not in the build yet. */
    private fun applicationResources(): ResourceManager {
        val resources = ApplicationProvider.getApplicationContext<Context>().resources
        return object : ResourceManager {
            override fun getString(stringRes: Int) = resources.getString(stringRes)
            override fun getString(stringRes: Int, vararg arguments: Any) = resources.getString(stringRes, *arguments)
            override fun getQuantityString(id: Int, quantity: Int, vararg formatArgs: Any) =
                resources.getQuantityString(id, quantity, *formatArgs)
            /**
             * The locale argument is ignored; the string comes from the context's current
             * configuration.
             */
            override fun getLocalizedString(stringRes: Int, locale: Locale) = resources.getString(stringRes)
            override fun getStringArray(stringRes: Int): Array<String> = resources.getStringArray(stringRes)
        }
    }

    /**
     * The cast throws ClassCastException when the repository returns anything but
     * Response.Success, so a failed load fails the test there.
     */
    private fun load(): SettingsViewData = runBlocking {
        (repository.loadSettingsData() as Response.Success).result
    }

    @Test
    fun `the header shows the user's name and that the account is not verified`() {
        val header = load()

        // Compares against the route's current profileName, not a literal, so it follows whatever
        // value the stub holds.
        assertEquals(CabinetRoutes.profileName, header.name)
        assertEquals("Аккаунт не подтверждён", header.statusView.statusText)
        assertFalse(header.statusView.isChecked)
    }

    @Test
    fun `a verified account gets the check mark`() {
        // Set before load, so the stub's reply marks the account verified.
        CabinetRoutes.isVerified = true

        val header = load()

        assertTrue(header.statusView.isChecked)
        assertEquals("Аккаунт подтверждён", header.statusView.statusText)
    }
}
