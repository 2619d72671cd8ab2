/*
 * Koin module that wires the map network source, repository, use case and detail view model;
 * factory definitions build a fresh instance on each request.
 */
package kz.dalbebex.advert.map

import kz.dalbebex.advert.detail.presentation.viewmodel.AdvertDetailViewModel
import kz.dalbebex.advert.map.data.MapNetworkDataSource
import kz.dalbebex.advert.map.domain.AdvertMapRepository
import kz.dalbebex.advert.map.domain.LoadCrimeIncidentsUseCase
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

val advertMapModule: Module = (module {
    factory {
        // Needs a Retrofit registered under the "api_retrofit_2" qualifier.
        get<Retrofit>(named("api_retrofit_2")).create(MapNetworkDataSource::class.java)
    }
    factory { AdvertMapRepository(get()) }
    factory { LoadCrimeIncidentsUseCase(get()) }

    viewModel { AdvertDetailViewModel(get()) }
})
