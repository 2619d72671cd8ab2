/*
 * Draws advert clusters as placemarks on a map object collection and tracks one selected cluster.
 * Each placemark carries its AdvertClusterViewData as userData, which getCluster reads back when a
 * map object is clicked. Icons come from ClusterImageProvider, built from cluster data with a
 * plain, selected or viewed id and an active flag. Selecting highlights the clicked placemark in
 * place. Deselecting removes the old placemark, marks its cluster viewed through Helper, and adds
 * a new placemark with the viewed icon.
 */
package kz.dalbebex.search.results.map.presentation

import android.content.Context
import com.yandex.mapkit.map.MapObject
import com.yandex.mapkit.map.MapObjectCollection
import com.yandex.mapkit.map.internal.PlacemarkMapObjectBinding
import com.yandex.runtime.image.ImageProvider
import kz.dalbebex.R
import kz.dalbebex.includes.Helper
import kz.dalbebex.map.domain.model.PointViewData
import kz.dalbebex.map.presentation.DalbebexMapView
import kz.dalbebex.map.presentation.model.ClusterData
import kz.dalbebex.map.utils.ClusterImageProvider
import kz.dalbebex.search.results.map.domain.model.AdvertClusterViewData
import kz.dalbebex.utils.Util

class DefaultAdvertClustersLayer: AdvertClustersLayer {

    /**
     * The placemark last highlighted; null when nothing is selected.
     */
    private var selectedClusterMapObject: MapObject? = null

    override fun setClusters(context: Context,clustersLayer: MapObjectCollection, advertClusterViewData: MutableList<AdvertClusterViewData>) {
        // Clearing first means each call replaces every object in the layer rather than adding to
        // it.
        clustersLayer.clear()
        addClusters(context, clustersLayer, advertClusterViewData)
    }

    override fun getCluster(mapObject: MapObject): AdvertClusterViewData? {
        val userData = mapObject.userData
        // Only userData of exactly the AdvertClusterViewData class counts. Null or any other type
        // yields null, so map objects that are not clusters are ignored.
        return if (userData == null || userData::class != AdvertClusterViewData::class) null else userData as AdvertClusterViewData
    }

    override fun setSelectedSingleClusterIcon(mapView: DalbebexMapView, clickedClusterMapObject: MapObject) {
        // Restores the previously selected cluster first; if it is invalid or has no data, the
        // restore is skipped and the clicked one is still highlighted.
        selectedClusterMapObject?.let {
            if (isNotValidMapObject(it)) return@let

            val selectedClusterViewData = getCluster(it) ?: return@let
            setInactiveClusterIcon(mapView, it, selectedClusterViewData)
        }

        // A clicked object without cluster data is left as it is, and the selection reference does
        // not change.
        val clickedClusterViewData = getCluster(clickedClusterMapObject) ?: return
        setActiveClusterIcon(mapView, clickedClusterMapObject, clickedClusterViewData)
        selectedClusterMapObject = clickedClusterMapObject
    }

    override fun setUnselectedSingleClusterIcon(mapView: DalbebexMapView) {
        // The viewed icon is restored only when the old placemark is still valid and carries
        // cluster data; the reference is cleared either way.
        selectedClusterMapObject?.let { selectedClusterMapObject ->
            if (!isNotValidMapObject(selectedClusterMapObject)) {
                getCluster(selectedClusterMapObject)?.let {
                    setInactiveClusterIcon(mapView, selectedClusterMapObject, it)
                }
            }
        }
        selectedClusterMapObject = null
    }

    private fun addClusters(context: Context, clustersLayer: MapObjectCollection? , advertClusterViewData: MutableList<AdvertClusterViewData>) {
        for (adverts in advertClusterViewData) {
            clustersLayer?.let {
                addCluster(context, it, adverts)
            }
        }
    }

    private fun addCluster(context: Context, clustersLayer: MapObjectCollection, advertClusterViewData: AdvertClusterViewData) {
        // Clusters whose value is already marked viewed get the viewed icon; all others get the
        // plain one.
        if (isViewedCluster(advertClusterViewData))
            addViewedCluster(context, clustersLayer, advertClusterViewData)
        else
            addNewCluster(context, clustersLayer, advertClusterViewData)
    }

    private fun addViewedCluster(context: Context, clustersLayer: MapObjectCollection, advertClusterViewData: AdvertClusterViewData) {
        val clusterImageProvider = getClusterImageProvider(getIdViewedClusterImageProvider(advertClusterViewData), context, advertClusterViewData, false)
        addCluster(clustersLayer, clusterImageProvider, advertClusterViewData) }

    private fun addNewCluster(context: Context, clustersLayer: MapObjectCollection, advertClusterViewData: AdvertClusterViewData) {
        val clusterImageProvider = getClusterImageProvider(getIdClusterImageProvider(advertClusterViewData), context, advertClusterViewData, false)
        addCluster(clustersLayer, clusterImageProvider, advertClusterViewData)
    }

    private fun addCluster(clustersLayer: MapObjectCollection, clusterImageProvider: ImageProvider, advertClusterViewData: AdvertClusterViewData) {
        val placemark = clustersLayer.addPlacemark(mapPoint(advertClusterViewData), clusterImageProvider)
        // Storing the data here is what lets getCluster recover it on click.
        placemark.userData = advertClusterViewData
    }

    private fun setInactiveClusterIcon(mapView: DalbebexMapView, selectedClusterMapObject: MapObject, selectedClusterViewData: AdvertClusterViewData) {
        // The placemark is replaced rather than retinted: it is removed, its value is recorded as
        // viewed, and then it is re-added with the viewed icon at the same point.
        mapView.getClusterLayer().remove(selectedClusterMapObject)
        saveViewedCluster(selectedClusterViewData)
        addViewedCluster(mapView.context, mapView.getClusterLayer(), selectedClusterViewData)
    }

    /**
     * Swaps the icon in place, unlike the inactive path; only a PlacemarkMapObjectBinding is
     * changed, and any other MapObject keeps its icon. The viewed mark is written later, on
     * deselection.
     */
    private fun setActiveClusterIcon(mapView: DalbebexMapView, clickedClusterMapObject: MapObject, clickedClusterViewData: AdvertClusterViewData) {
        (clickedClusterMapObject as? PlacemarkMapObjectBinding)?.let { placemark ->
            placemark.icon = getClusterImageProvider(getIdSelectedClusterImageProvider(clickedClusterViewData), mapView.context, clickedClusterViewData, true)
        }
    }

    /**
     * Every icon gets the formatted text; isActive is true only for the selected icon.
     */
    private fun getClusterImageProvider(id: String, context: Context, advertClusterViewData: AdvertClusterViewData, isActive: Boolean): ClusterImageProvider {
        return ClusterImageProvider(context, getClusterData(id, advertClusterViewData, getClusterTextFormatted(advertClusterViewData, context), isActive))
    }

    private fun getClusterData(id: String, advertClusterViewData: AdvertClusterViewData, clusterText: String?, isActive: Boolean): ClusterData {
        // Passes all four colour resources plus the isAgent, isSingleItem and isActive flags,
        // rather than one chosen colour.
        return ClusterData(
            id,
            clusterText.orEmpty(),
            advertClusterViewData.value,
            advertClusterViewData.angle,
            color = R.color.view_dalbebex_advert_map_pointer_background,
            viewedColor = R.color.view_dalbebex_advert_map_pointer_background_already_seen,
            specialColor = R.color.view_dalbebex_map_pointer_agent_background,
            specialViewedColor = R.color.view_dalbebex_map_pointer_agent_background_already_seen,
            isSingleItem = advertClusterViewData.isSingleItem,
            isActive = isActive,
            isAgent = advertClusterViewData.isAgent
        )
    }

    /**
     * Multi-advert clusters keep their count. A single advert's price is formatted and placed into
     * the string resource from the greatest PRICE_FORMATS key not above the price. If no key is
     * that low, the raw price digits from text are kept.
     */
    private fun getClusterTextFormatted(advertClusterViewData: AdvertClusterViewData, context: Context): String? {
        var clusterText: String = advertClusterViewData.text
        if (advertClusterViewData.isSingleItem) {
            val formattedPrice = Util.getFormattedPrice(advertClusterViewData.price)
            val entry = Util.PRICE_FORMATS.floorEntry(advertClusterViewData.price)
            if (entry != null) clusterText = context.getString(entry.value, formattedPrice)
        }
        return clusterText
    }

    private fun isNotValidMapObject(mapObject: MapObject) = !mapObject.isValid

    private fun saveViewedCluster(advertClusterViewData: AdvertClusterViewData) {
        Helper.setViewed("cluster_viewed", advertClusterViewData.value)
    }

    private fun isViewedCluster(advertClusterViewData: AdvertClusterViewData): Boolean {
        // Viewed state is keyed by the cluster's value string under "cluster_viewed", so clusters
        // with an equal value share it.
        return Helper.isViewed("cluster_viewed", advertClusterViewData.value)
    }

    private fun mapPoint(cluster: AdvertClusterViewData) = PointViewData(cluster.latitude, cluster.longitude)

    /**
     * Ids are built from the position, so latitude 43.2 and longitude 76.9 give "43.2,76.9", with
     * "-selected" or "-viewed" appended for those states.
     */
    private fun getIdClusterImageProvider(advertClusterViewData: AdvertClusterViewData) = "${advertClusterViewData.latitude},${advertClusterViewData.longitude}"

    private fun getIdSelectedClusterImageProvider(advertClusterViewData: AdvertClusterViewData) = getIdClusterImageProvider(advertClusterViewData) + "-selected"

    private fun getIdViewedClusterImageProvider(advertClusterViewData: AdvertClusterViewData) = getIdClusterImageProvider(advertClusterViewData) + "-viewed"



}
