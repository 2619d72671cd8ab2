/*
 * Draws complex clusters as placemarks on a map layer and tracks which one is highlighted.
 * setClusters clears the collection and adds one placemark per cluster, storing the cluster as
 * userData so getCluster can read it back after a tap. Each icon's provider id is built from the
 * cluster's coordinates, with a "-viewed" or "-selected" suffix for those states. The highlighted
 * placemark is held in a field. Selecting another placemark swaps the old one for a new viewed
 * placemark and records it as viewed, and unselecting does the same before clearing the field.
 */
package kz.dalbebex.complex.results.map.presentation

import android.content.Context
import com.yandex.mapkit.map.MapObject
import com.yandex.mapkit.map.MapObjectCollection
import com.yandex.mapkit.map.internal.PlacemarkMapObjectBinding
import kz.dalbebex.R
import kz.dalbebex.complex.domain.model.ComplexClusterViewData
import kz.dalbebex.includes.Helper
import kz.dalbebex.map.domain.model.PointViewData
import kz.dalbebex.map.presentation.DalbebexMapView
import kz.dalbebex.map.presentation.model.ClusterData
import kz.dalbebex.map.utils.ClusterImageProvider

class DefaultComplexClustersLayer : ComplexClustersLayer {

    /**
     * Holds the highlighted placemark, or null. It can turn invalid after the layer is cleared,
     * which is why both selection methods check isValid before using it.
     */
    private var selectedClusterMapObject: MapObject? = null

    override fun setClusters(
        context: Context,
        clustersLayer: MapObjectCollection,
        clusters: List<ComplexClusterViewData>
    ) {
        // Clearing first leaves only the given clusters on the layer; an empty list leaves it with
        // none.
        clustersLayer.clear()
        addClusters(context, clustersLayer, clusters)
    }

    override fun getCluster(mapObject: MapObject): ComplexClusterViewData? {
        // Gives null for any object whose userData is not a ComplexClusterViewData, for example
        // one not added by addCluster.
        return mapObject.userData as? ComplexClusterViewData
    }

    override fun setSelectedSingleClusterIcon(mapView: DalbebexMapView, clickedClusterMapObject: MapObject) {
        selectedClusterMapObject?.let { selectedClusterMapObject ->
            if (selectedClusterMapObject.isNotValidMapObject() || selectedClusterMapObject == clickedClusterMapObject) {
                // If the old placemark is invalid or is the clicked one, it is left as is and the
                // clicked one is still highlighted and stored.
                return@let
            }
            // If the old placemark has no cluster data, the whole method returns and the clicked
            // placemark is not highlighted.
            val selectedCluster = getCluster(selectedClusterMapObject) ?: return
            // The old placemark is removed and a new one is added in its place, so the field must
            // be overwritten below.
            setInactiveClusterIcon(mapView, selectedClusterMapObject, selectedCluster)
        }
        val clickedCluster = getCluster(clickedClusterMapObject) ?: return

        // Only the clicked placemark's icon changes, and only when it is a
        // PlacemarkMapObjectBinding; its position and userData stay.
        setActiveClusterIcon(mapView, clickedClusterMapObject, clickedCluster)

        selectedClusterMapObject = clickedClusterMapObject
    }

    override fun setUnselectedSingleClusterIcon(mapView: DalbebexMapView) {
        selectedClusterMapObject?.let { selectedClusterMapObject ->
            if (!selectedClusterMapObject.isNotValidMapObject()) {
                getCluster(selectedClusterMapObject)?.let { selectedCluster ->
                    setInactiveClusterIcon(mapView, selectedClusterMapObject, selectedCluster)
                }
            }
        }
        selectedClusterMapObject = null
    }

    private fun addClusters(
        context: Context,
        clustersLayer: MapObjectCollection,
        clusters: List<ComplexClusterViewData>
    ) {
        clusters.forEach { cluster ->
            addCluster(context, clustersLayer, cluster)
        }
    }

    private fun addCluster(
        context: Context,
        clustersLayer: MapObjectCollection,
        cluster: ComplexClusterViewData
    ) {
        // The viewed state is read by cluster id, so a cluster marked before keeps the viewed icon
        // after each setClusters.
        if (isViewedCluster(cluster)) {
            addViewedCluster(context, clustersLayer, cluster)
        } else {
            addNewCluster(context, clustersLayer, cluster)
        }
    }

    private fun addViewedCluster(
        context: Context,
        clustersLayer: MapObjectCollection,
        cluster: ComplexClusterViewData
    ) {
        // Both add paths differ only in the provider id suffix and pass isActive false.
        val clusterImageProvider = getClusterImageProvider(
            idClusterImageProvider = getIdViewedClusterImageProvider(cluster),
            context = context,
            complexClusterViewData = cluster,
            isActive = false
        )

        addCluster(clustersLayer, clusterImageProvider, cluster)
    }

    private fun addNewCluster(
        context: Context,
        clustersLayer: MapObjectCollection,
        cluster: ComplexClusterViewData
    ) {
        val clusterImageProvider = getClusterImageProvider(
            idClusterImageProvider = getIdClusterImageProvider(cluster),
            context = context,
            complexClusterViewData = cluster,
            isActive = false
        )

        addCluster(clustersLayer, clusterImageProvider, cluster)
    }

    private fun addCluster(
        clustersLayer: MapObjectCollection,
        clusterImageProvider: ClusterImageProvider,
        cluster: ComplexClusterViewData,
    ) {
        clustersLayer.addPlacemark(mapPoint(cluster), clusterImageProvider).apply {
            // This link back to the cluster is what getCluster and both selection methods rely on.
            userData = cluster
        }
    }

    private fun setInactiveClusterIcon(
        mapView: DalbebexMapView,
        selectedClusterMapObject: MapObject,
        selectedCluster: ComplexClusterViewData
    ) {
        // The icon is not restyled in place: the old placemark is removed, the cluster is recorded
        // as viewed, and a fresh placemark is added. Later setClusters calls then also draw it as
        // viewed.
        mapView.getClusterLayer().remove(selectedClusterMapObject)
        saveViewedCluster(selectedCluster)
        addViewedCluster(mapView.context, mapView.getClusterLayer(), selectedCluster)
    }

    private fun setActiveClusterIcon(
        mapView: DalbebexMapView,
        clickedClusterMapObject: MapObject,
        clickedCluster: ComplexClusterViewData
    ) {
        (clickedClusterMapObject as? PlacemarkMapObjectBinding)?.setIcon(
            getClusterImageProvider(
                idClusterImageProvider = getIdSelectedClusterImageProvider(clickedCluster),
                context = mapView.context,
                complexClusterViewData = clickedCluster,
                isActive = true
            )
        )
    }

    /**
     * The id passed here separates the plain, viewed and selected icon variants of one location.
     */
    private fun getClusterImageProvider(
        idClusterImageProvider: String,
        context: Context,
        complexClusterViewData: ComplexClusterViewData,
        isActive: Boolean
    ) =
        ClusterImageProvider(
            context = context,
            data = getClusterData(
                idClusterImageProvider = idClusterImageProvider,
                complexClusterViewData = complexClusterViewData,
                isActive = isActive
            )
        )

    /**
     * Passes all four colour resources together with the single-item, sold and active flags. Text
     * is the cluster's iconContent and value is its id.
     */
    private fun getClusterData(
        idClusterImageProvider: String,
        complexClusterViewData: ComplexClusterViewData,
        isActive: Boolean
    ) =
        ClusterData(
            id = idClusterImageProvider,
            text = complexClusterViewData.iconContent,
            value = complexClusterViewData.id,
            angle = complexClusterViewData.angle,
            color = R.color.view_dalbebex_complex_map_pointer_background,
            viewedColor = R.color.view_dalbebex_complex_map_pointer_background_already_seen,
            specialColor = R.color.view_dalbebex_complex_map_pointer_sold_background,
            specialViewedColor = R.color.view_dalbebex_complex_map_pointer_sold_background_already_seen,
            isSingleItem = complexClusterViewData.isSingleItem(),
            isSold = complexClusterViewData.isSold(),
            isActive = isActive
        )

    private fun MapObject.isNotValidMapObject(): Boolean {
        return !isValid
    }

    private fun saveViewedCluster(cluster: ComplexClusterViewData) {
        // Stores under the same key that isViewedCluster reads, so a cluster marked here counts as
        // viewed from then on.
        Helper.setViewed(KEY_CLUSTER_VIEWED, cluster.id)
    }

    private fun isViewedCluster(cluster: ComplexClusterViewData): Boolean {
        return Helper.isViewed(KEY_CLUSTER_VIEWED, cluster.id)
    }

    private fun mapPoint(cluster: ComplexClusterViewData) =
        PointViewData(
            latitude = cluster.complexLocation.geoPoint.latitude,
            longitude = cluster.complexLocation.geoPoint.longitude
        )

    private fun getIdClusterImageProvider(cluster: ComplexClusterViewData): String {
        // Example: a cluster at 43.25, 76.95 gives "43.25,76.95"; two clusters at the same
        // coordinates share this id.
        return "${cluster.complexLocation.geoPoint.latitude},${cluster.complexLocation.geoPoint.longitude}"
    }

    private fun getIdSelectedClusterImageProvider(cluster: ComplexClusterViewData): String {
        val idCluster = getIdClusterImageProvider(cluster)
        // Example: "43.25,76.95" becomes "43.25,76.95-selected".
        return "$idCluster-selected"
    }

    private fun getIdViewedClusterImageProvider(cluster: ComplexClusterViewData): String {
        val idCluster = getIdClusterImageProvider(cluster)
        // Example: "43.25,76.95" becomes "43.25,76.95-viewed".
        return "$idCluster-viewed"
    }

    private companion object {

        /**
         * The single key under which viewed cluster ids are written and read through Helper.
         */
        const val KEY_CLUSTER_VIEWED = "cluster_viewed"

    }

}
