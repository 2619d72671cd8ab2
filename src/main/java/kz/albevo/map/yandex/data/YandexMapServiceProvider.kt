/*
 * Supplies the Yandex-backed map framework, map view wrappers and search data source. The
 * constructor's apiKey goes only to the framework, while the search data source is chosen by the
 * apiKey passed in each call.
 */
package kz.albevo.map.yandex.data

import android.content.Context
import kz.albevo.map.data.MapSearchDataSource
import kz.albevo.map.domain.MapServiceProvider
import kz.albevo.map.presentation.MapFramework
import kz.albevo.map.presentation.MapViewWrapper
import kz.albevo.map.yandex.data.geocoder.YandexGeocoderSearchDataSource
import kz.albevo.map.yandex.presentation.YandexMapFramework
import kz.albevo.map.yandex.presentation.YandexMapImageViewWrapper
import kz.albevo.map.yandex.presentation.YandexMapViewWrapper

/**
 * Yandex implementation of [MapServiceProvider]
 *
 * @property apiKey app specific Yandex api key
 */
class YandexMapServiceProvider(
    private val apiKey: String,
) : MapServiceProvider {

    override fun getMapFramework(): MapFramework {
        return YandexMapFramework(apiKey = apiKey)
    }

    override fun getMapViewWrapper(context: Context): MapViewWrapper {
        return YandexMapViewWrapper(context)
    }

    override fun getMapImageViewWrapper(context: Context): MapViewWrapper {
        return YandexMapImageViewWrapper(context)
    }

    override fun getMapSearchDataSource(
        applicationContext: Context,
        apiKey: String?
    ): MapSearchDataSource {
        // A non-null apiKey argument, separate from the constructor property, selects the geocoder
        // data source. A null one falls back to the MapKit search data source built from the
        // application context.
        return apiKey?.let {
            YandexGeocoderSearchDataSource.create(apiKey)
        } ?: YandexMapSearchDataSource(applicationContext)
    }
}
