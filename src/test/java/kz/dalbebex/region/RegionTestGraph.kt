package kz.dalbebex.region

import com.fasterxml.jackson.databind.ObjectMapper
import androidx.test.core.app.ApplicationProvider
import kz.albevo.sdk.util.data.application.AndroidResourceManager
import kz.albevo.sdk.util.data.application.SingleLocaleRepository
import kz.albevo.sdk.util.domain.global.application.LocaleRepository
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.albevo.sdk.util.locale.LocaleContextCompat
import kz.dalbebex.advert.di.RegionRepositoryFactory
import kz.dalbebex.api.app.AppApi
import kz.dalbebex.db.DBRegions
import kz.dalbebex.db.DatabaseHelper
import kz.dalbebex.network.exception.AbstractExceptionFactory
import kz.dalbebex.network.exception.BaseExceptionFactory
import kz.dalbebex.post.domain.address.GetParentRegionsUseCase
import kz.dalbebex.region.domain.repository.RegionRepository
import kz.dalbebex.stub.StubServer
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory

/**
 * The region screens are localized activities that read the regions through RegionRepository, which the first commit binds in
 * the advert module, from the app database (applicationModule) and the app host's AppApi (network
 * module). While those modules are not in the start list, this binds what the graph lacks, from
 * the app's own classes, against the local stand-in server.
 */
object RegionTestGraph {

    fun bindMissing() {
        val koin = GlobalContext.get()
        if (koin.getOrNull<ResourceManager>() == null) {
            val resources = ApplicationProvider.getApplicationContext<android.content.Context>().resources
            loadKoinModules(module { single<ResourceManager> { AndroidResourceManager(resources) } })
        }
        // The screens are LocalizedActivity; the locale comes from applicationModule.
        if (koin.getOrNull<LocaleContextCompat>() == null) {
            loadKoinModules(module { single { LocaleContextCompat(getOrNull<LocaleRepository>() ?: SingleLocaleRepository()) } })
        }
        // The app database is opened by AppInitializer, which the manifest does not start yet.
        DatabaseHelper.init(ApplicationProvider.getApplicationContext())
        if (koin.getOrNull<DBRegions>() == null) {
            loadKoinModules(module { single { DBRegions() } })
        }
        if (koin.getOrNull<AppApi>() == null) {
            loadKoinModules(module {
                single<AppApi> {
                    Retrofit.Builder()
                        .baseUrl("${StubServer.BASE_URL}/")
                        .addConverterFactory(JacksonConverterFactory.create(ObjectMapper()))
                        .build()
                        .create(AppApi::class.java)
                }
            })
        }
        if (koin.getOrNull<AbstractExceptionFactory>() == null) {
            loadKoinModules(module { single<AbstractExceptionFactory> { BaseExceptionFactory(resourceManager = get<ResourceManager>()) } })
        }
        if (koin.getOrNull<RegionRepository>() == null) {
            loadKoinModules(module { single<RegionRepository>(definition = RegionRepositoryFactory) })
        }
        if (koin.getOrNull<GetParentRegionsUseCase>() == null) {
            loadKoinModules(module { factory { GetParentRegionsUseCase(get()) } })
        }
    }
}
