/*
 * Implements PostAdvertMapManager, forwarding most calls to one of five injected helpers. Zoom
 * queries go to MapZoom, camera moves to MapCameraPosition, location points to
 * LocationGeoPointFactory, placemarks to MapPlacemarkFactory and user-location icons to
 * UserLocationView. Only two methods do work of their own: getCameraPosition reads the camera
 * straight from the MapView, and getBoundingBox builds a fixed-size box around a region centre.
 * The class holds no mutable state, so its methods can be called in any order.
 */
package kz.dalbebex.advert.create.presentation.map

import android.location.Location

import com.yandex.mapkit.geometry.BoundingBox
import com.yandex.mapkit.map.CameraPosition
import com.yandex.mapkit.map.Map
import com.yandex.mapkit.map.PlacemarkMapObject
import com.yandex.mapkit.mapview.MapView
import com.yandex.mapkit.user_location.UserLocationLayer
import com.yandex.mapkit.user_location.UserLocationView as YMKUserLocationView
import com.yandex.runtime.image.ImageProvider

import kz.dalbebex.map.domain.model.GeoPoint
import kz.dalbebex.map.domain.model.PointViewData
import kz.dalbebex.map.presentation.location.LocationGeoPointFactory
import kz.dalbebex.map.presentation.location.UserLocationView
import kz.dalbebex.map.presentation.model.LocationGeoPoint
import kz.dalbebex.map.presentation.placemark.MapPlacemarkFactory
import kz.dalbebex.map.presentation.position.MapCameraPosition
import kz.dalbebex.map.presentation.zoom.MapZoom

/**
 * Half the side of the region box, in the same units as latitude and longitude, so the box spans
 * twice this on each axis. For example, a centre of 43.2, 76.9 gives south-west 43.0, 76.7 and
 * north-east 43.4, 77.1.
 */
private const val BOX_SIZE = 0.2

/**
 * The duration that the shorter moveCameraPosition overload passes to the camera helper, since
 * that overload takes no duration from its caller.
 */
private const val ANIMATION_DURATION = 1f

internal class DefaultPostAdvertMapManager(
    private val mapZoom: MapZoom,
    private val mapCameraPosition: MapCameraPosition,
    private val locationGeoPointFactory: LocationGeoPointFactory,
    private val userLocationView: UserLocationView,
    private val mapPlacemarkFactory: MapPlacemarkFactory
) : PostAdvertMapManager {

    override fun isMaxZoom(mapView: MapView): Boolean {
        return mapZoom.isMaxZoom(mapView)
    }

    override fun getZoom(mapView: MapView): Float {
        return mapZoom.getZoom(mapView)
    }

    override fun getZoom(cameraPosition: CameraPosition): Float {
        return mapZoom.getZoom(cameraPosition)
    }

    override fun moveCameraPosition(mapView: MapView, azimuth: Float, currentPosition: GeoPoint) {
        mapCameraPosition.moveCameraPositionWithAnimation(mapView, azimuth, currentPosition, ANIMATION_DURATION)
    }

    override fun moveCameraPositionWithAnimation(
        mapView: MapView,
        azimuth: Float,
        currentPosition: GeoPoint,
        animationDuration: Float
    ) {
        mapCameraPosition.moveCameraPositionWithAnimation(mapView, azimuth, currentPosition, animationDuration)
    }

    override fun moveCameraPositionWithAnimation(
        mapView: MapView,
        azimuth: Float,
        currentPosition: GeoPoint,
        animationDuration: Float,
        cameraCallback: Map.CameraCallback
    ) {
        mapCameraPosition.moveCameraPositionWithAnimation(
            mapView,
            azimuth,
            currentPosition,
            animationDuration,
            cameraCallback
        )
    }

    override fun createLocationGeoPoint(
        location: Location,
        userLocationLayer: UserLocationLayer?,
        zoom: Float
    ): LocationGeoPoint {
        return locationGeoPointFactory.createLocationGeoPoint(location, userLocationLayer, zoom)
    }

    override fun getDefaultGeoPoint(): GeoPoint {
        return locationGeoPointFactory.getDefaultGeoPoint()
    }

    /**
     * Reads the map's current camera directly instead of going through an injected helper.
     */
    override fun getCameraPosition(mapView: MapView): CameraPosition {
        return mapView.map.cameraPosition
    }

    override fun createPlacemark(
        mapView: MapView,
        geoPoint: GeoPoint,
        iconImageProvider: ImageProvider
    ): PlacemarkMapObject {
        return mapPlacemarkFactory.createPlacemark(mapView, geoPoint, iconImageProvider)
    }

    override fun setPinAtUserLocationView(userLocationView: YMKUserLocationView, iconImageProvider: ImageProvider) {
        // The parameter has the same name as the field, so this. is needed to reach the injected
        // helper; without it the name would resolve to the MapKit view parameter.
        this.userLocationView.setPinAtUserLocationView(userLocationView, iconImageProvider)
    }

    override fun setArrowAtUserLocationView(userLocationView: YMKUserLocationView, iconImageProvider: ImageProvider) {
        this.userLocationView.setArrowAtUserLocationView(userLocationView, iconImageProvider)
    }

    /**
     * Each corner is the centre shifted by BOX_SIZE on both axes. Nothing clamps the corners, so a
     * centre latitude of 89.9 gives a north-east latitude of 90.1.
     */
    override fun getBoundingBox(regionLatitude: Double, regionLongitude: Double) =
        BoundingBox(
            getSouthWest(regionLatitude, regionLongitude),
            getNorthEast(regionLatitude, regionLongitude)
        )

    private fun getSouthWest(regionLatitude: Double, regionLongitude: Double): PointViewData =
        getPoint(
            regionLatitude - BOX_SIZE,
            regionLongitude - BOX_SIZE
        )

    private fun getNorthEast(regionLatitude: Double, regionLongitude: Double): PointViewData =
        getPoint(
            regionLatitude + BOX_SIZE,
            regionLongitude + BOX_SIZE
        )

    private fun getPoint(latitude: Double, longitude: Double) = PointViewData(
        latitude,
        longitude
    )
}
