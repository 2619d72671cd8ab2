/*
 * Draws infrastructure markers as clustered placemarks and manages their selection and the camera.
 * A draw replaces both the view's clustered collection and currentPlaceMarkObjects, storing each
 * marker as its placemark's userData. The selection methods walk that list and read the markers
 * back from userData, so they only see placemarks from the latest draw. Tapping a marker selects
 * it, or clears the selection if it was already selected, then re-renders every icon and animates
 * the camera to it. Clusters get a count icon and a shared tap listener that zooms in one level.
 */
package kz.dalbebex.advert.map.presentation.layers

import android.content.Context
import com.yandex.mapkit.map.Cluster
import com.yandex.mapkit.map.ClusterTapListener
import com.yandex.mapkit.map.ClusterizedPlacemarkCollection
import com.yandex.mapkit.map.IconStyle
import com.yandex.mapkit.map.MapObject
import com.yandex.mapkit.map.PlacemarkMapObject
import com.yandex.mapkit.map.RotationType
import com.yandex.mapkit.map.internal.PlacemarkMapObjectBinding
import com.yandex.mapkit.mapview.MapView
import com.yandex.runtime.image.ImageProvider
import kz.dalbebex.advert.map.presentation.AdvertMapView
import kz.dalbebex.advert.map.presentation.model.AdvertMapInfrastructureMarker
import kz.dalbebex.map.domain.model.GeoPoint
import kz.dalbebex.map.domain.model.PointViewData
import kz.dalbebex.map.presentation.position.MapCameraPosition
import kz.dalbebex.map.utils.InfrastructureClusterImageProvider

private const val MARKER_CLICK_CAMERA_ANIMATION_DURATION = 0.3F
private const val CLUSTER_RADIUS = 30.0
private const val CLUSTER_MIN_ZOOM = 15
private const val ZOOM_SELECTED_MARKER = 15F
private const val CLUSTER_ID_FORMAT = "%.20f, %.20f"
private const val ICON_Z_INDEX_MAX = 1F
private const val ICON_Z_INDEX_MIN = 0F

class DefaultInfrastructureLayer(
    private val mapCameraPosition: MapCameraPosition,
) : AdvertInfrastructureLayer {

    /**
     * Placemarks from the last draw, in marker order; cleared together with the map collection so
     * the two stay in step.
     */
    private val currentPlaceMarkObjects = mutableListOf<PlacemarkMapObject>()
    /**
     * Created on the first cluster and reused for all later ones.
     */
    private var clusterTapListener: ClusterTapListener? = null

    override fun drawInfrastructureMarkers(
        context: Context,
        mapView: AdvertMapView,
        infrastructureMarkers: List<AdvertMapInfrastructureMarker>,
    ) {
        val clusterizedPlacemarkCollection: ClusterizedPlacemarkCollection =
            mapView.getClusterizedLayer()
        currentPlaceMarkObjects.clear()
        clusterizedPlacemarkCollection.clear()
        // Markers whose coordinates don't parse are skipped by drawMarker; a selected marker also
        // moves the camera to it at zoom 15.
        infrastructureMarkers.forEach { marker ->
            drawMarker(clusterizedPlacemarkCollection, marker)
            if (marker.isSelected) {
                moveCameraToObject(
                    selectedMarker = marker,
                    map = mapView,
                    zoom = ZOOM_SELECTED_MARKER
                )
            }
        }
        // Clustering is applied once, after all placemarks are in the collection, with radius 30
        // and minimum zoom 15.
        clusterizedPlacemarkCollection.clusterPlacemarks(
            CLUSTER_RADIUS,
            CLUSTER_MIN_ZOOM
        )
    }

    override fun onObjectSelected(
        selectedMapObject: MapObject,
        mapView: AdvertMapView
    ): Boolean {
        // Objects without a marker as userData are reported as not handled.
        val selectedMarker =
            (selectedMapObject.userData as? AdvertMapInfrastructureMarker) ?: return false
        // Tapping the already selected marker yields null, which deselects everything; tapping
        // another marker makes it the only selected one.
        val currentlySelectedMarker =
            when (selectedMarker.isSelected) {
                true -> null
                else -> selectedMarker
            }

        updateMarkerIcons(selected = currentlySelectedMarker)
        // The camera follows the tapped marker at the current zoom even when the tap deselected
        // it.
        moveCameraToObject(
            selectedMarker = selectedMarker,
            map = mapView
        )

        return true
    }

    override fun unselectObjects(mapView: AdvertMapView) {
        // Only markers that are currently selected are flipped and redrawn, with the same z-index
        // 1 that drawMarker gives new placemarks.
        currentPlaceMarkObjects.forEach { mapObject ->
            (mapObject.userData as AdvertMapInfrastructureMarker?)
                ?.takeIf { it.isSelected }
                ?.let { marker ->
                    marker.toggleSelectedState()
                    // Written back before toggleObjectSelectionState reads the marker from
                    // userData.
                    mapObject.userData = marker
                    toggleObjectSelectionState(mapObject = mapObject, newZIndex = ICON_Z_INDEX_MAX)
                }
        }
    }

    override fun onClusterAdded(
        context: Context,
        mapView: AdvertMapView,
        cluster: Cluster,
    ) {
        cluster.appearance.setIcon(getClusterImageProvider(context, cluster))
        cluster.addClusterTapListener(getClusterTapListener(mapView))
    }

    private fun updateMarkerIcons(selected: AdvertMapInfrastructureMarker?) {
        currentPlaceMarkObjects.forEach { mapObject ->
            (mapObject.userData as AdvertMapInfrastructureMarker?)?.let { marker ->
                marker.isSelected = marker == selected
                mapObject.userData = marker
                // The selected icon gets z-index 1 and the rest 0, so it is drawn above
                // overlapping markers.
                val newZIndex = if (marker.isSelected) ICON_Z_INDEX_MAX else ICON_Z_INDEX_MIN
                toggleObjectSelectionState(
                    mapObject = mapObject,
                    newZIndex = newZIndex,
                )
            }
        }
    }

    private fun toggleObjectSelectionState(
        mapObject: MapObject,
        newZIndex: Float,
    ) {
        // Needs a marker in userData and a PlacemarkMapObjectBinding; any other object is left
        // unchanged.
        val marker = (mapObject.userData as AdvertMapInfrastructureMarker?) ?: return
        val placemarkObject = mapObject as? PlacemarkMapObjectBinding ?: return
        // The icon is rebuilt from the marker's current getMarkerIcon(), after its selection flag
        // was updated.
        placemarkObject.setIcon(
            /* imageProvider = */ ImageProvider.fromBitmap(marker.getMarkerIcon()),
            /* style = */ getIconStyle(newZIndex)
        )
    }

    /**
     * Animates the camera over 0.3 to the marker, keeping the azimuth; zoom defaults to the
     * current one, and a latitude or longitude string that doesn't parse as a Double cancels the
     * move.
     */
    private fun moveCameraToObject(
        selectedMarker: AdvertMapInfrastructureMarker,
        map: MapView,
        zoom: Float = map.map.cameraPosition.zoom,
    ) {
        val latitude = selectedMarker.lat.toDoubleOrNull() ?: return
        val longitude = selectedMarker.lon.toDoubleOrNull() ?: return
        val destinationGeoPoint = GeoPoint(
            lat = latitude,
            lng = longitude,
            zoom = zoom
        )

        mapCameraPosition.moveCameraPositionWithAnimation(
            mapView = map,
            azimuth = map.map.cameraPosition.azimuth,
            currentPosition = destinationGeoPoint,
            animationDuration = MARKER_CLICK_CAMERA_ANIMATION_DURATION
        )
    }

    private fun drawMarker(
        clusterizedPlacemarkCollection: ClusterizedPlacemarkCollection,
        marker: AdvertMapInfrastructureMarker,
    ) {
        val latitude = marker.lat.toDoubleOrNull() ?: return
        val longitude = marker.lon.toDoubleOrNull() ?: return
        // Each added placemark is appended to currentPlaceMarkObjects and carries the marker as
        // userData, which the selection methods rely on.
        currentPlaceMarkObjects +=
            clusterizedPlacemarkCollection.addPlacemark(
                /* point = */ PointViewData(latitude, longitude),
                /* imageProvider = */ ImageProvider.fromBitmap(marker.getMarkerIcon()),
                /* style = */ getIconStyle(ICON_Z_INDEX_MAX)
            ).also { placemarkObject ->
                placemarkObject.userData = marker
            }
    }

    private fun getIconStyle(zIndex: Float): IconStyle =
        IconStyle()
            .setRotationType(RotationType.NO_ROTATION)
            .setZIndex(zIndex)

    /**
     * The first call fixes the view captured by the listener; later calls return the cached
     * listener whatever view they pass.
     */
    private fun getClusterTapListener(advertMapView: AdvertMapView): ClusterTapListener =
        clusterTapListener ?: createClusterTapListener(advertMapView)
            .also { clusterTapListener = it }

    /**
     * Centers on the cluster's geometry one zoom level closer, e.g. from zoom 12 to 13, keeping
     * the azimuth.
     */
    private fun createClusterTapListener(advertMapView: AdvertMapView): ClusterTapListener =
        ClusterTapListener { cluster: Cluster ->
            mapCameraPosition.moveCameraPositionWithAnimation(
                mapView = advertMapView,
                azimuth = advertMapView.map.cameraPosition.azimuth,
                currentPosition = GeoPoint(
                    lat = getClusterLatitude(cluster),
                    lng = getClusterLongitude(cluster),
                    zoom = advertMapView.map.cameraPosition.zoom + 1F
                ),
                animationDuration = MARKER_CLICK_CAMERA_ANIMATION_DURATION
            )
            // Returning true marks the tap as handled.
            return@ClusterTapListener true
        }

    private fun getClusterImageProvider(context: Context, cluster: Cluster): ImageProvider =
        InfrastructureClusterImageProvider(
            context = context,
            id = createClusterId(cluster),
            value = createClusterText(cluster)
        )

    private fun createClusterText(cluster: Cluster): String =
        cluster.size.toString()

    /**
     * Joins the cluster position with 20 decimals each, e.g. 43.25 and 76.5 give
     * "43.25000000000000000000, 76.50000000000000000000"; String.format uses the default locale,
     * so the decimal separator follows it.
     */
    private fun createClusterId(cluster: Cluster): String =
        String.format(
            CLUSTER_ID_FORMAT,
            getClusterLatitude(cluster),
            getClusterLongitude(cluster)
        )

    private fun getClusterLatitude(cluster: Cluster): Double =
        cluster.appearance.geometry.latitude

    private fun getClusterLongitude(cluster: Cluster): Double =
        cluster.appearance.geometry.longitude
}
