/*
 * Runs a map screen for choosing an advert location. On creation it asks the repository for the
 * region's full name, geocodes that name off the main thread, and picks starting coordinates from
 * a non-zero supplied point, else the first geocoder match, else fixed defaults. The chosen point
 * lives in currentPosition, which taps, drags and zoom changes update, while each LiveData tells
 * the view to move the camera, place or move the marker, toggle the location layer, or save. A
 * location permission request is issued only after the first position is published.
 */
package kz.dalbebex.advert.create.presentation.map

import android.location.Address
import android.location.Geocoder
import androidx.lifecycle.LiveData
import java.io.IOException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.permissions.request.AutoType
import kz.albevo.permissions.request.PermissionRequestType
import kz.albevo.sdk.util.Logger
import kz.dalbebex.advert.create.presentation.map.model.RegionGeoPoint
import kz.dalbebex.api.response.Response
import kz.dalbebex.map.domain.model.GeoPoint
import kz.dalbebex.map.presentation.model.LocationGeoPoint
import kz.dalbebex.region.domain.repository.RegionRepository
import kz.dalbebex.utils.CoroutineContextProvider
import kz.dalbebex.utils.CoroutineViewModel

/**
 * Starting position until the init coroutine replaces it, so a save before then emits this point.
 */
internal val GEO_POINT_ALMATY = GeoPoint(lat = 43.2329, lng = 76.8959, zoom = 5f)

internal const val DEFAULT_COORDINATE = 0.0
internal const val EMPTY = ""
/**
 * The geocoder is asked for a single match, and only the first result is ever read.
 */
internal const val MAX_NUMBER_OF_RESULTS = 1

private val TAG = PostAdvertMapViewModel::class.java.simpleName

class PostAdvertMapViewModel(
    transferData: PostAdvertMapTransferData,
    private val regionRepository: RegionRepository,
    private val coroutineContextProvider: CoroutineContextProvider
) : CoroutineViewModel(coroutineContextProvider.main) {

    private val mutableTitleLiveData = TorvilioMutableLiveData<String>()
    val titleLiveData: LiveData<String>
        get() = mutableTitleLiveData

    private val mutableMovingCameraPositionLiveData = TorvilioMutableLiveData<GeoPoint>()
    val movingCameraPositionLiveData: LiveData<GeoPoint>
        get() = mutableMovingCameraPositionLiveData

    private val mutableAddingPlacemarkObjectLiveData = TorvilioMutableLiveData<GeoPoint>()
    val addingPlacemarkObjectLiveData: LiveData<GeoPoint>
        get() = mutableAddingPlacemarkObjectLiveData

    private val mutableMovingPlacemarkObjectLiveData = TorvilioMutableLiveData<GeoPoint>()
    val movingPlacemarkObjectLiveData: LiveData<GeoPoint>
        get() = mutableMovingPlacemarkObjectLiveData

    private val mutableClickingSaveCurrentPositionLiveData = TorvilioMutableLiveData<GeoPoint>()
    val clickingSaveCurrentPositionLiveData: LiveData<GeoPoint>
        get() = mutableClickingSaveCurrentPositionLiveData

    private val mutableUserLocationLayerToggleLiveData = TorvilioMutableLiveData<Boolean>()
    val userLocationLayerToggleLiveData: LiveData<Boolean>
        get() = mutableUserLocationLayerToggleLiveData

    private val mutableRequestTrackLocationPermissionLiveData =
        TorvilioMutableLiveData<PermissionRequestType>()

    val requestTrackLocationPermissionLiveData: LiveData<PermissionRequestType>
        get() = mutableRequestTrackLocationPermissionLiveData

    /**
     * The point emitted by onSaveClicked; init, taps and drags replace it, while onZoomChanged
     * only alters its zoom.
     */
    private var currentPosition = GEO_POINT_ALMATY

    init {

        // The coroutine runs on the main context and switches to io only for the repository and
        // geocoder calls, so the LiveData values below are set on the main thread.
        launch {
            // The full region name must be resolved first because it is the text the geocoder
            // searches for.
            val fullRegionId = getFullRegionId(transferData.regionGeoPoint)

            val addressList: List<Address> = withContext(coroutineContextProvider.io) {
                getAddress(fullRegionId, transferData.geocoder)
            }

            val latitude: Double = getLatitude(transferData.regionGeoPoint, addressList)
            val longitude: Double = getLongitude(transferData.regionGeoPoint, addressList)
            val zoom = transferData.regionGeoPoint.geoPoint.zoom

            currentPosition = GeoPoint(
                lat = latitude,
                lng = longitude,
                zoom = zoom
            )

            mutableTitleLiveData.value = transferData.title
            mutableAddingPlacemarkObjectLiveData.value = currentPosition
            mutableMovingCameraPositionLiveData.value = currentPosition

            // Posted last, so the permission flow starts only after the title, marker and camera
            // have their first values.
            mutableRequestTrackLocationPermissionLiveData.value = AutoType()
        }

    }

    fun onRequestTrackLocationPermission(permissionRequestType: PermissionRequestType) {
        mutableRequestTrackLocationPermissionLiveData.value = permissionRequestType
    }

    fun onZoomChanged(zoom: Float) {
        // Changing zoom in place leaves the camera where it is; the new zoom only affects the
        // point emitted on the next save.
        currentPosition.zoom = zoom
    }

    fun onSaveClicked() {
        mutableClickingSaveCurrentPositionLiveData.value = currentPosition
    }

    fun onMapTap(point: GeoPoint) {
        currentPosition = point
        // The camera and marker both follow the tapped point, which also becomes the one that will
        // be saved.
        mutableMovingCameraPositionLiveData.value = point
        mutableMovingPlacemarkObjectLiveData.value = currentPosition
    }

    fun onMapObjectDragEnd(point: GeoPoint?) {
        // A null point keeps the old position, but the camera and marker are still re-posted to
        // it.
        point.also { currentPosition = it ?: return@also }
        mutableMovingCameraPositionLiveData.value = currentPosition
        mutableMovingPlacemarkObjectLiveData.value = currentPosition
    }

    internal fun onLocationResult(locationGeoPoint: LocationGeoPoint) {
        mutableMovingCameraPositionLiveData.value = locationGeoPoint.geoPoint
        // The camera always moves to the location; the layer toggle is sent only when the layer is
        // not already on.
        if (locationGeoPoint.isUserLocationLayerEnabled) return
        mutableUserLocationLayerToggleLiveData.value = true
    }

    private suspend fun getFullRegionId(regionGeoPoint: RegionGeoPoint): String {

        // An empty region id skips the repository and is returned as is, so the geocoder then
        // searches for empty text.
        if (regionGeoPoint.regionId == EMPTY) return regionGeoPoint.regionId

        val response: Response<String?> = withContext(coroutineContextProvider.io) {
            regionRepository.getFullRegionById(
                regionId = regionGeoPoint.regionId,
                parentRegionId = regionGeoPoint.parentRegionId
            )
        }

        // A null result is turned into an empty string, which later gives no geocoder match and
        // leads to the default coordinates.
        return response.result ?: EMPTY
    }

    private fun getAddress(regionId: String, geocoder: Geocoder): List<Address> = try {

        // A null reply and an IOException both produce an empty list, so the coordinate helpers
        // fall back instead of failing.
        geocoder.getFromLocationName(regionId, MAX_NUMBER_OF_RESULTS) ?: emptyList()

    } catch (error: IOException) {

        Logger.e(TAG, error.localizedMessage, error)
        emptyList()
    }

    private fun getLatitude(regionGeoPoint: RegionGeoPoint, addressList: List<Address>): Double {

        // Zero means unset. For example, lat 0.0 with a first match at 51.1 gives 51.1, and with
        // no matches gives 43.2329, the same latitude as GEO_POINT_ALMATY.
        if (regionGeoPoint.geoPoint.lat != DEFAULT_COORDINATE) return regionGeoPoint.geoPoint.lat
        if (addressList.isNotEmpty()) return addressList.first().latitude

        return 43.2329
    }

    private fun getLongitude(regionGeoPoint: RegionGeoPoint, addressList: List<Address>): Double {

        // Same order as getLatitude: a non-zero supplied lng, then the first match, then 76.8959,
        // the same longitude as GEO_POINT_ALMATY.
        if (regionGeoPoint.geoPoint.lng != DEFAULT_COORDINATE) return regionGeoPoint.geoPoint.lng
        if (addressList.isNotEmpty()) return addressList.first().longitude

        return 76.8959
    }
}
