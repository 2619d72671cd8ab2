/*
 * Resolves a typed address to map coordinates through the MapKit search manager, limited to a
 * search geometry saved earlier with saveMapGeometry. requestMapObjectPoint records the region,
 * returns early if no geometry is saved, and otherwise submits a search and suspends until the
 * listener resumes it. A missing geometry, a search error, an empty result or a result without a
 * point all give a fallback point instead of an error. A missing search manager is the one case
 * that gives an error response. The geometry and region are mutable fields kept between calls, so
 * saveMapGeometry has to come before requestMapObjectPoint for a real search to run.
 */
package kz.dalbebex.advert.create.data

import com.yandex.mapkit.geometry.Geometry
import com.yandex.mapkit.search.SearchManager
import com.yandex.mapkit.search.SearchOptions
import com.yandex.mapkit.search.Session
import com.yandex.mapkit.search.Response as YandexResponse
import com.yandex.runtime.Error
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kz.albevo.sdk.util.Logger
import kz.dalbebex.advert.create.domain.SearchManagerProvider
import kz.dalbebex.advert.create.domain.repository.SearchMapObjectPointRepository
import kz.dalbebex.advert.create.presentation.map.PostAdvertMapManager
import kz.dalbebex.api.response.Response
import kz.dalbebex.map.data.api.YandexMapErrorExceptionFactory
import kz.dalbebex.map.domain.model.GeoPoint
import kz.dalbebex.map.domain.model.MapGeometry
import kz.dalbebex.map.domain.model.PointViewData
import kz.dalbebex.objects.Region


private val TAG = Logger.makeLogTag("DefaultSearchMapObjectPointRepository")

/**
 * Загрузка объекта недвижимости его местоположения.
 * Находит объект на карте по адресу, по возвращаемому значению координат объекта на карте.
 * При нулевом ответе от сервиса будет отображен регион с дефолтным местоположением (т.е. центр области).
 */
internal class DefaultSearchMapObjectPointRepository(
    private val mapManager: PostAdvertMapManager,
    private val yandexMapErrorExceptionFactory: YandexMapErrorExceptionFactory,
    private val searchManagerProvider: SearchManagerProvider
) : SearchMapObjectPointRepository {

    // Search area for the next request: null until saveMapGeometry is called and again after
    // cleanMapGeometry, and while null no search is made.
    private var mapGeometry: Geometry? = null
    // Region from the latest requestMapObjectPoint call; getGeoPointResult reads it later,
    // including from inside the search listener callbacks.
    private var region: Region? = null

    /**
     * Сохраняет геометрию подсказки.
     */
    override fun saveMapGeometry(geometry: MapGeometry) {
        mapGeometry = geometry.geometry
    }

    /**
     * Очищает сохраненную геометрию.
     */
    override fun cleanMapGeometry() {
        mapGeometry = null
    }

    /**
     * Запрос координат конечной точки по ручному вводу адреса.
     * При нулевом ответе от сервиса будет отображен регион с дефолтным местоположением (т.е. центр области).
     */
    override suspend fun requestMapObjectPoint(
        query: String,
        region: Region
    ): Response<GeoPoint> {
        // Stored before any early return, so every fallback built for this call uses this call's
        // region.
        this.region = region
        val geometry = mapGeometry
        if (geometry == null) {
            Logger.e(TAG, "Map geometry is null!")
            return Response(getGeoPointResult())
        }

        val searchManager = searchManagerProvider.getSearchManager()
        return if (searchManager != null) {
            val searchOptions = getSearchOptions()
            submit(searchManager, query, geometry, searchOptions)
        } else {
            // Here the caller gets an error response rather than a point.
            Response(yandexMapErrorExceptionFactory.createException())
        }
    }

    private suspend fun submit(
        manager: SearchManager,
        query: String,
        geometry: Geometry,
        searchOptions: SearchOptions
    ): Response<GeoPoint> {
        // Each listener branch calls resume exactly once; if neither callback ever fires, the
        // caller stays suspended.
        return suspendCoroutine { cont ->
            manager.submit(
                query,
                geometry,
                searchOptions,
                object : Session.SearchListener {
                    override fun onSearchError(error: Error) {
                        yandexMapErrorExceptionFactory
                            .createException(error)
                            .message
                            ?.let { Logger.e(TAG, it) }
                        // The error is only logged, and the caller receives the fallback point
                        // rather than a failure.
                        cont.resume(Response(getGeoPointResult()))
                    }

                    override fun onSearchResponse(response: YandexResponse) {
                        val collection = response.collection.children
                        if (collection.isEmpty()) {
                            Logger.e(TAG, "Geo object collection is empty!")
                            cont.resume(Response(getGeoPointResult()))
                            return
                        }

                        // Only the first found object is used; any further results are ignored.
                        val geometries = collection.first().obj?.geometry
                        val point = getResultLocation(geometries)
                        if (point == null) {
                            Logger.e(TAG, "Point is null!")
                            cont.resume(Response(getGeoPointResult()))
                            return
                        }

                        // Latitude and longitude come from the search result, but the zoom comes
                        // from the region: with a region zoom of 12 the result is GeoPoint(lat,
                        // lon, 12f).
                        cont.resume(Response(getGeoPointResult(point)))
                    }
                }
            )
        }
    }

    private fun getSearchOptions(): SearchOptions {
        return SearchOptions().apply {
            // Asks for object geometry in the response; getResultLocation reads its point from
            // that geometry.
            geometry = true
        }
    }

    private fun getGeoPointResult(resultLocation: PointViewData? = null): GeoPoint {
        // Runs on every result path, successful or fallback, before the point is built.
        searchManagerProvider.getSearchManager()?.createSuggestSession()?.reset()
        // With a region and no found point, the region's own coordinates are used; with no region
        // at all, the map manager's default point is used.
        return region?.let {
            if (resultLocation == null) {
                GeoPoint(it.lat, it.lon, it.zoom.toFloat())
            } else {
                GeoPoint(resultLocation.latitude, resultLocation.longitude, it.zoom.toFloat())
            }
        } ?: mapManager.getDefaultGeoPoint()
    }

    private fun getResultLocation(geometries: List<Geometry>?): PointViewData? {
        // hold only one point for definite search geometry point
        val point = geometries?.firstOrNull()?.point
        return if (point == null) {
            null
        } else {
            PointViewData(point.latitude, point.longitude)
        }
    }

}
