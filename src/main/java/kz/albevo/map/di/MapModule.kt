package kz.albevo.map.di

import android.content.Context
import kz.albevo.location.domain.model.GeoPoint
import kz.albevo.map.data.DefaultMapSearchRepository
import kz.albevo.map.domain.MapSearchRepository
import kz.albevo.map.domain.MapServiceProvider
import kz.albevo.map.domain.getaddress.GetAddressUseCase
import kz.albevo.map.domain.search.SearchLocationUseCase
import kz.albevo.map.presentation.EmptyMapViewWrapper
import kz.albevo.map.presentation.MapFramework
import kz.albevo.map.presentation.MapViewWrapper
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module

object MapModule {

    fun createMapModule(
        defaultGeoPoint: Scope.() -> GeoPoint,
        mapServiceProvider: MapServiceProvider,
        isYandexGeocoderEnabled: Scope.() -> Boolean,
    ) = module {

        factory<MapFramework> { mapServiceProvider.getMapFramework() }

        // Three MapViewWrapper bindings share one type, so callers must pick one by qualifier and
        // pass a Context as the parameter.
        factory<MapViewWrapper>(named("yandex_map")) { (context: Context) ->
            mapServiceProvider.getMapViewWrapper(context) as MapViewWrapper
        }

        factory<MapViewWrapper>(named("yandex_map_image")) { (context: Context) ->
            mapServiceProvider.getMapImageViewWrapper(context) as MapViewWrapper
        }

        factory<MapViewWrapper>(named("empty_map")) { (context: Context) ->
            EmptyMapViewWrapper(context)
        }

        // Optional parameters: a String search language and a Boolean overriding the geocoder setting
        factory<MapSearchRepository> {
            // Parameters are matched by type, not position, so their order does not matter; an
            // absent one yields null, and only the first of each type is used.
            val searchLanguage = it._values.find { it is String } as String?
            val enableYandexGeocoderValue = it._values.find { it is Boolean } as Boolean?
            val useFakeAddress: Boolean = enableYandexGeocoderValue ?: isYandexGeocoderEnabled()

            DefaultMapSearchRepository(
                initMapSearchDataSource(
                    mapServiceProviderValue = mapServiceProvider,
                    useFakeAddress = useFakeAddress,
                    language = searchLanguage,
                ),
            )
        }

        // The caller's parameters are forwarded, so the repository gets the same language and
        // override.
        factory { GetAddressUseCase(get { it }) }
        factory { SearchLocationUseCase(get { it }) }
        // A factory, so the default point is recomputed on every request.
        factory { defaultGeoPoint() }
    }
}
