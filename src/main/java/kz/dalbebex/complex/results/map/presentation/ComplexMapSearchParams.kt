/*
 * Declares how to build a search parameter map from a map view.
 */
package kz.dalbebex.complex.results.map.presentation

import com.yandex.mapkit.mapview.MapView

interface ComplexMapSearchParams {

    fun getSearchParams(mapView: MapView): Map<String, Any>

}
