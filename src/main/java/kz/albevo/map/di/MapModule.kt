/*
 * Registers the map components with Koin, letting the injected MapServiceProvider decide which
 * concrete map views, framework and geocoder data source get built. Each binding is a factory, so
 * every request makes a new instance. Use cases ask for a MapSearchRepository and pass their
 * parameters along, and that repository builds its data source through initMapSearchDataSource.
 */
package kz.albevo.map.di

import android.content.Context
import kz.albevo.location.domain.model.GeoPoint
import kz.albevo.map.data.DefaultMapSearchRepository
import kz.albevo.map.data.MapSearchDataSource
import kz.albevo.map.data.EmptyMapSearchDataSource
import kz.albevo.map.domain.MapSearchRepository
import kz.albevo.map.domain.MapServiceProvider
import kz.albevo.map.domain.getaddress.GetAddressUseCase
import kz.albevo.map.domain.search.SearchLocationUseCase
import kz.albevo.map.presentation.EmptyMapViewWrapper
import kz.albevo.map.presentation.MapFramework
import kz.albevo.map.presentation.MapViewWrapper
import org.koin.android.ext.koin.androidApplication
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module

/**
 * Qualifier names used to pick one of the three MapViewWrapper factories below.
 */
const val YANDEX_MAP = "yandex_map"

const val YANDEX_MAP_IMAGE = "yandex_map_image"

const val EMPTY_MAP = "empty_map"

internal fun Scope.initMapSearchDataSource(
    mapServiceProvider: MapServiceProvider,
    isYandexGeocoderEnabled: Boolean,
    apiKey: String?,
): MapSearchDataSource {
    // If geocoding is off, or the provider throws anything while building its source, an
    // EmptyMapSearchDataSource is returned, so provider errors never reach the caller.
    return if (isYandexGeocoderEnabled) {
        try {
            mapServiceProvider.getMapSearchDataSource(androidApplication() as Context, apiKey)
        } catch (e: Throwable) {
            EmptyMapSearchDataSource()
        }
    } else EmptyMapSearchDataSource()
}

object MapModule {

    fun createMapModule(
        defaultGeoPoint: Scope.() -> GeoPoint,
        mapServiceProvider: MapServiceProvider,
        isYandexGeocoderEnabled: Scope.() -> Boolean,
    ) = module {

        factory<MapFramework> { mapServiceProvider.getMapFramework() }

        // Each view factory needs a Context passed as its first parameter, which the destructuring
        // reads.
        factory<MapViewWrapper>(named(YANDEX_MAP)) { (context: Context) ->
            mapServiceProvider.getMapViewWrapper(context) as MapViewWrapper
        }

        factory<MapViewWrapper>(named(YANDEX_MAP_IMAGE)) { (context: Context) ->
            mapServiceProvider.getMapImageViewWrapper(context) as MapViewWrapper
        }

        factory<MapViewWrapper>(named(EMPTY_MAP)) { (context: Context) ->
            EmptyMapViewWrapper(context)
        }

        // Optional parameters: a String geocoder API key and a Boolean overriding the geocoder setting
        factory<MapSearchRepository> {
            // Only the first String and first Boolean are used, whatever their order, e.g.
            // parametersOf("k", false) gives key "k" with geocoding off, and an empty call gives a
            // null key with the setting taken from isYandexGeocoderEnabled.
            val geocoderApiKey = it.values.find { it is String } as String?
            val enableYandexGeocoderValue = it.values.find { it is Boolean } as Boolean?
            val isGeocoderEnabled: Boolean = enableYandexGeocoderValue ?: isYandexGeocoderEnabled()

            DefaultMapSearchRepository(
                initMapSearchDataSource(
                    mapServiceProvider = mapServiceProvider,
                    isYandexGeocoderEnabled = isGeocoderEnabled,
                    apiKey = geocoderApiKey,
                ),
            )
        }

        // The caller's parameters are forwarded, so the repository gets the same API key and
        // override.
        factory { GetAddressUseCase(get { it }) }
        factory { SearchLocationUseCase(get { it }) }
        // The GeoPoint lambda runs again on every request, so its value is not cached.
        factory { defaultGeoPoint() }
    }
}
