/*
 * Declares the contract for a map layer of infrastructure markers: drawing a list of them,
 * reacting to a tapped map object, clearing the selection, and styling clusters as the map adds
 * them. The Boolean from onObjectSelected reports whether the tap was handled.
 */
package kz.dalbebex.advert.map.presentation.layers

import android.content.Context
import com.yandex.mapkit.map.Cluster
import com.yandex.mapkit.map.MapObject
import kz.dalbebex.advert.map.presentation.AdvertMapView
import kz.dalbebex.advert.map.presentation.model.AdvertMapInfrastructureMarker

interface AdvertInfrastructureLayer {
    fun drawInfrastructureMarkers(
        context: Context,
        mapView: AdvertMapView,
        infrastructureMarkers: List<AdvertMapInfrastructureMarker>,
    )

    fun onObjectSelected(
        selectedMapObject: MapObject,
        mapView: AdvertMapView,
    ): Boolean

    fun unselectObjects(mapView: AdvertMapView)

    fun onClusterAdded(
        context: Context,
        mapView: AdvertMapView,
        cluster: Cluster,
    )
}
