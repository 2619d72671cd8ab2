/*
 * Registers Koin bindings for the advert services result screen, building the router, view model
 * and mapper directly, and chaining network source and mapper into the repository. Factory entries
 * yield a fresh instance on each lookup.
 */
package kz.dalbebex.advert.services.result.di

import kz.dalbebex.advert.services.result.data.AdvertServiceNetworkDataSource
import kz.dalbebex.advert.services.result.data.mapper.AdvertServiceMapper
import kz.dalbebex.advert.services.result.data.repository.DefaultAdvertServiceRepository
import kz.dalbebex.advert.services.result.domain.repository.AdvertServiceRepository
import kz.dalbebex.advert.services.result.presentation.AdvertServicesResultViewModel
import kz.dalbebex.advert.services.result.presentation.router.AdvertServicesResultRouter
import kz.dalbebex.network.exception.AbstractExceptionFactory
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

/**
 * Lookups fail at runtime unless the graph also provides a Retrofit named "app_retrofit_2" and an
 * AbstractExceptionFactory.
 */
val advertServicesResultModule = module {

    //Router
    factory { AdvertServicesResultRouter() }

    //ViewModel
    viewModel { AdvertServicesResultViewModel() }

    //Data
    //Mapper
    factory { AdvertServiceMapper() }

    //DataSource
    factory { get<Retrofit>(named("app_retrofit_2")).create(AdvertServiceNetworkDataSource::class.java) }

    //Repository
    factory<AdvertServiceRepository> {
        // Bound under the interface type, so callers resolve AdvertServiceRepository; asking for
        // DefaultAdvertServiceRepository finds no definition.
        DefaultAdvertServiceRepository(
            get<AdvertServiceNetworkDataSource>(),
            get<AdvertServiceMapper>(),
            get<AbstractExceptionFactory>()
        )
    }

}
