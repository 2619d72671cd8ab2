package kz.albevo.map.di

import android.content.Context
import kz.albevo.map.data.EmptyMapSearchDataSource
import kz.albevo.map.data.MapSearchDataSource
import kz.albevo.map.domain.MapServiceProvider
import org.koin.android.ext.koin.androidApplication
import org.koin.core.scope.Scope

const val YANDEX_MAP = "yandex_map"

const val YANDEX_MAP_IMAGE = "yandex_map_image"

const val EMPTY_MAP = "empty_map"

internal fun Scope.initMapSearchDataSource(
    mapServiceProvider: MapServiceProvider,
    isYandexGeocoderEnabled: Boolean,
    apiKey: String,
): MapSearchDataSource {
    // Without the geocoder flag the empty source is used, so callers never get null and never need
    // to check the flag.
    return if (isYandexGeocoderEnabled) {
        try {
            mapServiceProvider.getMapSearchDataSource(androidApplication() as Context, apiKey)
        } catch (e: Throwable) {
            EmptyMapSearchDataSource()
        }
    } else EmptyMapSearchDataSource()
}
