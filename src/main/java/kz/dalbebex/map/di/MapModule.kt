/*
 * Koin module that binds the map screen's interfaces to their default implementations, so callers
 * resolve them by interface type; every entry is a factory, so each injection builds a fresh
 * instance and consumers share no state.
 */
package kz.dalbebex.map.di

import kz.dalbebex.advert.map.presentation.AdvertMapRouter
import kz.dalbebex.map.data.api.DefaultYandexMapErrorExceptionFactory
import kz.dalbebex.map.data.api.YandexMapErrorExceptionFactory
import kz.dalbebex.map.presentation.crime.CrimeLayer
import kz.dalbebex.map.presentation.crime.DefaultCrimeLayer
import kz.dalbebex.map.presentation.location.DefaultLocationGeoPointFactory
import kz.dalbebex.map.presentation.location.DefaultUserLocationView
import kz.dalbebex.map.presentation.location.LocationGeoPointFactory
import kz.dalbebex.map.presentation.location.UserLocationView
import kz.dalbebex.map.presentation.placemark.DefaultMapPlaceMarkFactory
import kz.dalbebex.map.presentation.placemark.MapPlacemarkFactory
import kz.dalbebex.map.presentation.position.DefaultMapCameraPosition
import kz.dalbebex.map.presentation.position.MapCameraPosition
import kz.dalbebex.map.presentation.zoom.DefaultMapZoom
import kz.dalbebex.map.presentation.zoom.MapZoom
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val mapModule = module {
    factory<MapZoom> { DefaultMapZoom() }
    factory<MapCameraPosition> { DefaultMapCameraPosition() }
    factory<LocationGeoPointFactory> { DefaultLocationGeoPointFactory() }
    factory<UserLocationView> { DefaultUserLocationView() }
    // androidContext() only works when Koin was started with an Android context declared; without
    // one, resolving CrimeLayer fails at injection time rather than at startup.
    factory<CrimeLayer> { DefaultCrimeLayer(androidContext().resources) }
    factory<MapPlacemarkFactory> { DefaultMapPlaceMarkFactory() }
    factory<YandexMapErrorExceptionFactory> { DefaultYandexMapErrorExceptionFactory() }
    // Registered under its own class rather than an interface, so it must be requested as
    // AdvertMapRouter.
    factory { AdvertMapRouter() }
}
