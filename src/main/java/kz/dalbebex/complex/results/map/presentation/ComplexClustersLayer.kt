/*
 * Declares how complex clusters are placed into a map object collection, read back from a tapped
 * map object, and marked as the single selected cluster or cleared again.
 */
package kz.dalbebex.complex.results.map.presentation

import android.content.Context
import com.yandex.mapkit.map.MapObject
import com.yandex.mapkit.map.MapObjectCollection
import kz.dalbebex.complex.domain.model.ComplexClusterViewData
import kz.dalbebex.map.presentation.DalbebexMapView

interface ComplexClustersLayer {

    fun setClusters(
        context: Context,
        clustersLayer: MapObjectCollection,
        clusters: List<ComplexClusterViewData>
    )

    /**
     * Returns null when the map object carries no cluster.
     */
    fun getCluster(mapObject: MapObject): ComplexClusterViewData?

    fun setSelectedSingleClusterIcon(mapView: DalbebexMapView, clickedClusterMapObject: MapObject)

    fun setUnselectedSingleClusterIcon(mapView: DalbebexMapView)

}
