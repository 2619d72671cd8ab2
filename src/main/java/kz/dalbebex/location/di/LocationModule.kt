/*
 * Registers the location graph in Koin: the data source feeds the repository, and the repository,
 * a user location provider and a fetched refresh interval together build the single
 * HeaderLocationProvider.
 */
package kz.dalbebex.location.di

import java.util.concurrent.TimeUnit

import kz.albevo.fetcher.Fetcher
import kz.albevo.location.domain.UserLocationProvider
import kz.dalbebex.location.data.DefaultLocationRepository
import kz.dalbebex.location.data.LocationDataSource
import kz.dalbebex.location.domain.LocationRepository
import kz.dalbebex.location.presentation.HeaderLocationProvider

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val locationModule = module {
    single { LocationDataSource(androidContext()) }

    single<LocationRepository> {
        DefaultLocationRepository(locationDataSource = get<LocationDataSource>())
    }

    single {
        val fetcher = get<Fetcher>()
        // The fetched value is treated as minutes and converted to milliseconds, so 15 gives
        // 900000 ms, which must pass before a new location is fetched.
        val timeToUpdateLocationInterceptor = fetcher.getLong("time_to_update_interceptor_location_in_minutes")
        HeaderLocationProvider(
            context = androidContext(),
            userLocationProvider = get<UserLocationProvider>(),
            timeToUpdateMills = TimeUnit.MINUTES.toMillis(timeToUpdateLocationInterceptor),
            locationRepository = get<LocationRepository>()
        )
    }
}
