/*
 * Declares how search query parameters are built from an optional map view and optional points.
 */
package kz.dalbebex.search.results.map.presentation

import com.yandex.mapkit.mapview.MapView

import kz.dalbebex.map.domain.model.PointViewData

interface MapSearchParams {

    fun getSearchParams(mapView: MapView?, points: List<PointViewData>?): Map<String, Any>
}
