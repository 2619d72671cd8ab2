package kz.dalbebex.web

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.fasterxml.jackson.databind.ObjectMapper

import kz.albevo.authentication.data.storage.CredentialStorage
import kz.albevo.authentication.data.storage.PreferenceCredentialStorage
import kz.albevo.location.domain.UserLocationProvider
import kz.albevo.location.domain.UserLocationProviderCallback
import kz.albevo.location.domain.model.GeoPoint
import kz.albevo.location.domain.model.UserLocationProviderConfig
import kz.albevo.sdk.util.data.application.SingleLocaleRepository
import kz.albevo.sdk.util.domain.HeadersRepository
import kz.albevo.sdk.util.domain.model.HeaderData
import kz.albevo.sdk.util.model.Response
import kz.dalbebex.abtest.DefaultAbTestValuesProvider
import kz.dalbebex.advert.services.webview.data.DefaultPhoneModelProvider
import kz.dalbebex.data.file.JsonNodeReader
import kz.dalbebex.di.JsonNodeReaderDefinition
import kz.dalbebex.location.domain.LocationRepository
import kz.dalbebex.location.presentation.HeaderLocationProvider
import kz.dalbebex.utils.InstallationId

import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module

/**
 * The web screens read their headers from WebViewHeadersFactory, which the first commit binds in
 * applicationModule; its inputs come from applicationModule, locationModule and the auth module.
 * While those are not in the start list, this binds what the graph lacks, from the app's own
 * classes; the location store is kept in memory (the app keeps it in preferences) and the device
 * reports no location (the app's provider is not yet in the build).
 */
object WebTestGraph {

    fun bindMissing() {
        val koin = GlobalContext.get()
        val context = ApplicationProvider.getApplicationContext<Context>()
        if (koin.getOrNull<ObjectMapper>() == null) {
            loadKoinModules(module { single { ObjectMapper() } })
        }
        // The remote config's defaults are read through the app's asset reader.
        if (koin.getOrNull<JsonNodeReader>() == null) {
            loadKoinModules(module { factory(definition = JsonNodeReaderDefinition) })
        }
        // The developer options' extra headers (debugModule) are empty here.
        if (koin.getOrNull<HeadersRepository>() == null) {
            loadKoinModules(module { factory<HeadersRepository> { NoDeveloperHeaders() } })
        }
        if (koin.getOrNull<CredentialStorage>() == null) {
            loadKoinModules(module {
                single<CredentialStorage> {
                    PreferenceCredentialStorage(context.getSharedPreferences("web_test_auth", Context.MODE_PRIVATE))
                }
            })
        }
        if (koin.getOrNull<WebViewHeadersFactory>() == null) {
            loadKoinModules(module {
                factory {
                    WebViewHeadersFactory(
                        credentialStorage = get(),
                        installationId = getOrNull() ?: InstallationId(context),
                        localeRepository = getOrNull() ?: SingleLocaleRepository(),
                        abTestValuesProvider = getOrNull() ?: DefaultAbTestValuesProvider(get(), get()),
                        phoneModelProvider = getOrNull() ?: DefaultPhoneModelProvider(),
                        locationProvider = getOrNull() ?: HeaderLocationProvider(
                            context = context,
                            timeToUpdateMills = 0L,
                            userLocationProvider = NoLocationProvider(),
                            locationRepository = MemoryLocationRepository(),
                        ),
                    )
                }
            })
        }
    }

    private class MemoryLocationRepository : LocationRepository {
        override var lastUpdateTime: Long = 0L
        override var location: String = ""
    }

    private class NoLocationProvider : UserLocationProvider {
        override fun init(config: UserLocationProviderConfig, callback: UserLocationProviderCallback) = Unit
        override fun isInitialized(): Boolean = true
        override fun isLocationEnabled(): Boolean = false
        override fun getLastKnownLocation(): GeoPoint? = null
        override fun updateLocation() = Unit
        override fun clear() = Unit
    }

    private class NoDeveloperHeaders : HeadersRepository {
        override fun getHeaders(): Response<List<HeaderData>, Exception> = Response.Success(emptyList())
        override fun saveHeaders(headersList: List<HeaderData>): Response<Unit, Exception> = Response.Success(Unit)
    }
}
