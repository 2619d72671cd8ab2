/*
 * Defines the two sides the advert map view model presents to the activity: LiveDataProvider
 * carries state for the screen to render, and Controller receives the screen's events. Controller
 * extends AdvertMapInfrastructureCategoriesBinder.Callback, so the same controller object can be
 * handed straight to the categories binder.
 */
package kz.dalbebex.advert.map.presentation

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import com.yandex.mapkit.map.MapObject
import kz.dalbebex.advert.map.presentation.model.AdvertMapInfrastructureCategory
import kz.dalbebex.advert.map.presentation.model.AdvertMapInfrastructureMarker
import kz.dalbebex.advert.map.presentation.model.AdvertMapObjectInfoViewData
import kz.dalbebex.map.domain.model.GeoPoint
import kz.dalbebex.map.domain.model.PointViewData
import kz.dalbebex.map.presentation.model.LocationGeoPoint
import kz.dalbebex.objects.crime.CrimeIncident
import kz.dalbebex.post.presentation.address.model.MoveCameraPositionData

interface AdvertMapContract {

    interface LiveDataProvider {

        val userLocationLayerToggleLiveData: LiveData<Boolean>

        val cameraPositionLiveData: LiveData<MoveCameraPositionData>

        val infrastructureCategoriesLiveData: LiveData<List<AdvertMapInfrastructureCategory>>

        val markersLiveData: LiveData<List<AdvertMapInfrastructureMarker>>

        val isLoadingLiveData: LiveData<Boolean>

        val compassAngleLiveData: LiveData<Float>

        val compassRotationLiveData: LiveData<Float>

        /**
         * A null value makes the activity collapse the object-info sheet; a non-null value fills
         * the sheet and expands it.
         */
        val mapObjectInfoLiveData: LiveData<AdvertMapObjectInfoViewData?>

        val advertImageBitmapLiveData: LiveData<Bitmap?>

        val crimeIncidentLiveData: LiveData<List<CrimeIncident>>

        /**
         * When true, the activity requests crime incidents for the visible area before showing the
         * indicator.
         */
        val crimeIndicatorViewVisibleLiveDate: LiveData<Boolean>
    }

    interface Controller : AdvertMapInfrastructureCategoriesBinder.Callback {

        fun onStart()

        fun onLocationReceived(azimuth: Float, locationGeoPoint: LocationGeoPoint)

        fun onCompassClicked(currentGeoPoint: GeoPoint)

        fun onInfrastructureObjectSelected(mapObject: MapObject)

        fun onCloseObjectInfoClicked()

        fun onMapObjectInfoClosed(category: String)

        fun displayCrimeIncidentInfo(incident: CrimeIncident)

        /**
         * The activity passes the negated camera azimuth here, and only for camera changes caused
         * by gestures.
         */
        fun onMapAngleChanged(angle: Float)

        /**
         * The activity calls this only when both points from the map view are non-null.
         */
        fun requestCrimeIncidents(topLeftPointViewData: PointViewData, bottomRightPointViewData: PointViewData)
    }
}
