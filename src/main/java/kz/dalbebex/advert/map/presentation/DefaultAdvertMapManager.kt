/*
 * Implements AdvertMapManager by passing each call, with its arguments unchanged, to one of six
 * injected helpers. The camera position helper handles moves and zoom, and the placemark factory
 * creates placemarks. The infrastructure layer handles markers, clusters and selection, and the
 * advert location layer shows the advert pin. The crime layer handles incidents, and the user
 * location view handles the user icon. The class keeps no state of its own, since map views and
 * map collections arrive as arguments on each call.
 */
package kz.dalbebex.advert.map.presentation

import android.content.Context
import android.graphics.Bitmap

import com.yandex.mapkit.map.Cluster
import com.yandex.mapkit.map.Map
import com.yandex.mapkit.map.MapObject
import com.yandex.mapkit.map.MapObjectCollection
import com.yandex.mapkit.map.PlacemarkMapObject
import com.yandex.mapkit.mapview.MapView
import com.yandex.runtime.image.ImageProvider

import kz.dalbebex.advert.map.presentation.layers.AdvertInfrastructureLayer
import kz.dalbebex.advert.map.presentation.layers.AdvertLocationLayer
import kz.dalbebex.advert.map.presentation.model.AdvertMapInfrastructureMarker
import kz.dalbebex.map.domain.model.GeoPoint
import kz.dalbebex.map.presentation.crime.CrimeLayer
import kz.dalbebex.map.presentation.location.UserLocationView
import kz.dalbebex.map.presentation.placemark.MapPlacemarkFactory
import kz.dalbebex.map.presentation.position.MapCameraPosition
import kz.dalbebex.objects.crime.CrimeIncident

class DefaultAdvertMapManager(
    private val mapCameraPosition: MapCameraPosition,
    private val mapPlacemarkFactory: MapPlacemarkFactory,
    private val advertInfrastructureLayer: AdvertInfrastructureLayer,
    private val advertLocationLayer: AdvertLocationLayer,
    private val crimeLayer: CrimeLayer,
    private val userLocationView: UserLocationView,
) : AdvertMapManager {
    override fun moveCameraPosition(
        mapView: MapView,
        azimuth: Float,
        currentPosition: GeoPoint
    ) {
        mapCameraPosition.moveCameraPosition(
            mapView = mapView,
            azimuth = azimuth,
            currentPosition = currentPosition,
        )
    }

    /**
     * Overload without a completion callback; the next one also passes a Map.CameraCallback
     * through.
     */
    override fun moveCameraPositionWithAnimation(
        mapView: MapView,
        azimuth: Float,
        currentPosition: GeoPoint,
        animationDuration: Float
    ) {
        mapCameraPosition.moveCameraPositionWithAnimation(
            mapView = mapView,
            azimuth = azimuth,
            currentPosition = currentPosition,
            animationDuration = animationDuration
        )
    }

    override fun moveCameraPositionWithAnimation(
        mapView: MapView,
        azimuth: Float,
        currentPosition: GeoPoint,
        animationDuration: Float,
        cameraCallback: Map.CameraCallback
    ) {
        mapCameraPosition.moveCameraPositionWithAnimation(
            mapView = mapView,
            azimuth = azimuth,
            currentPosition = currentPosition,
            animationDuration = animationDuration,
            cameraCallback = cameraCallback
        )
    }

    override fun createPlacemark(
        mapView: MapView,
        geoPoint: GeoPoint,
        iconImageProvider: ImageProvider
    ): PlacemarkMapObject {
        return mapPlacemarkFactory.createPlacemark(
            mapView = mapView,
            geoPoint = geoPoint,
            iconImageProvider = iconImageProvider
        )
    }

    override fun zoomIn(mapView: MapView) {
        mapCameraPosition.zoomIn(mapView)
    }

    override fun zoomOut(mapView: MapView) {
        mapCameraPosition.zoomOut(mapView)
    }

    override fun drawInfrastructureMarkers(
        context: Context,
        mapView: AdvertMapView,
        infrastructureMarkers: List<AdvertMapInfrastructureMarker>
    ) {
        advertInfrastructureLayer.drawInfrastructureMarkers(
            context,
            mapView,
            infrastructureMarkers
        )
    }

    /**
     * Returns the infrastructure layer's Boolean unchanged.
     */
    override fun onObjectSelected(selectedMapObject: MapObject, mapView: AdvertMapView): Boolean {
        return advertInfrastructureLayer.onObjectSelected(selectedMapObject, mapView)
    }

    override fun onClusterAdded(context: Context, mapView: AdvertMapView, cluster: Cluster) {
        advertInfrastructureLayer.onClusterAdded(context, mapView, cluster)
    }

    override fun displayAdvertGeoPoint(lat: Double, lon: Double, image: Bitmap?, mapView: AdvertMapView) {
        advertLocationLayer.displayAdvertGeoPoint(lat,lon,image, mapView)
    }

    /**
     * The parameter hides the crimeLayer property, so this. selects the injected CrimeLayer, while
     * the argument is the map collection it works on.
     */
    override fun setCrimeIncidents(crimeLayer: MapObjectCollection, incidents: List<CrimeIncident>) {
        this.crimeLayer.setCrimeIncidents(crimeLayer,incidents)
    }

    /**
     * Returns whatever the crime layer resolves for the object, which may be null.
     */
    override fun getCrimeIncident(mapObject: MapObject): CrimeIncident? {
        return crimeLayer.getCrimeIncident(mapObject)
    }

    override fun clearCrimeIncidents(crimeLayer: MapObjectCollection) {
        this.crimeLayer.clearCrimeIncidents(crimeLayer)
    }

    /**
     * The parameter is MapKit's UserLocationView, written fully qualified because the imported
     * helper has the same simple name; this. selects the helper.
     */
    override fun setPinAtUserLocationView(
        userLocationView: com.yandex.mapkit.user_location.UserLocationView,
        iconImageProvider: ImageProvider
    ) {
        this.userLocationView.setPinAtUserLocationView(
            userLocationView,
            iconImageProvider
        )
    }

    override fun setArrowAtUserLocationView(
        userLocationView: com.yandex.mapkit.user_location.UserLocationView,
        iconImageProvider: ImageProvider
    ) {
        this.userLocationView.setArrowAtUserLocationView(
            userLocationView,
            iconImageProvider
        )
    }

    /**
     * Passed to the infrastructure layer.
     */
    override fun unselectObjects(mapView: AdvertMapView) {
        advertInfrastructureLayer.unselectObjects(mapView)
    }

}
