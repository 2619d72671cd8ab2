/*
 * Koin module that wires the badge stack. The data source is created from the Retrofit instance
 * named api_retrofit_2. The repository and both use cases are factories, so each get builds a new
 * instance. The repository keeps its default mapper.
 */
package kz.dalbebex.cabinet.badges.di

import androidx.lifecycle.MutableLiveData
import kz.dalbebex.cabinet.badges.data.CabinetBadgeDataSource
import kz.dalbebex.cabinet.badges.data.DefaultCabinetBadgeRepository
import kz.dalbebex.cabinet.badges.domain.CabinetBadgeRepository
import kz.dalbebex.cabinet.badges.domain.useCases.CabinetBadgeDeleteUseCase
import kz.dalbebex.cabinet.badges.domain.useCases.CabinetBadgeUpdateUseCase
import kz.dalbebex.cabinet.badges.domain.useCases.DefaultCabinetBadgeDeleteUseCase
import kz.dalbebex.cabinet.badges.domain.useCases.DefaultCabinetBadgeUpdateUseCase
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

const val STORAGE_COUNT_UPDATED_LIVE_DATA = "STORAGE_COUNT_UPDATED_LIVE_DATA"

val cabinetBadgeModule = module {

    factory<CabinetBadgeDataSource> {
        get<Retrofit>(named("api_retrofit_2")).create(CabinetBadgeDataSource::class.java)
    }

    factory<CabinetBadgeRepository> {
        DefaultCabinetBadgeRepository(
            cabinetBadgeDataSource = get(),
            exceptionFactory = get(),
        )
    }

    factory<CabinetBadgeUpdateUseCase> {
        DefaultCabinetBadgeUpdateUseCase(
            cabinetBadgeRepository = get(),
        )
    }

    factory<CabinetBadgeDeleteUseCase> {
        DefaultCabinetBadgeDeleteUseCase(
            cabinetBadgeRepository = get(),
        )
    }

    // Declared as single, so every injection under this qualifier receives the same
    // MutableLiveData<Int>, and producers and observers of the storage count share one object; it
    // starts with no value.
    single(named(STORAGE_COUNT_UPDATED_LIVE_DATA)) {
        MutableLiveData<Int>()
    }
}
