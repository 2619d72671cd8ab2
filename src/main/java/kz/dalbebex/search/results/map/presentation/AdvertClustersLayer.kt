/*
 * Contract for drawing advert clusters on a map object collection, mapping a clicked map object
 * back to its cluster data, and switching the single selected cluster's icon on and off.
 */
package kz.dalbebex.search.results.map.presentation

import android.content.Context
import com.yandex.mapkit.map.MapObject
import com.yandex.mapkit.map.MapObjectCollection
import kz.dalbebex.map.presentation.DalbebexMapView
import kz.dalbebex.search.results.map.domain.model.AdvertClusterViewData

interface AdvertClustersLayer {
    fun getCluster(mapObject: MapObject): AdvertClusterViewData?
    fun setClusters(context: Context, clustersLayer: MapObjectCollection, advertClusterViewData: MutableList<AdvertClusterViewData>)
    fun setSelectedSingleClusterIcon(mapView: DalbebexMapView, clickedClusterMapObject: MapObject)
    fun setUnselectedSingleClusterIcon(mapView: DalbebexMapView)
}
