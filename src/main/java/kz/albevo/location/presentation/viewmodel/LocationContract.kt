/*
 * Declares the two sides of the location screen's view model: read-only LiveData streams that the
 * screen observes, and the calls the screen makes for lifecycle, clicks and pin creation, which
 * also receive permission request results.
 */
package kz.albevo.location.presentation.viewmodel

import androidx.lifecycle.LiveData
import kz.albevo.location.domain.model.GeoPoint
import kz.albevo.location.presentation.model.LocationData
import kz.albevo.location.presentation.model.LocationNavigation
import kz.albevo.location.presentation.model.UserLocation
import kz.albevo.permissions.dialog.PermissionRequestListener

interface LocationContract {

    interface ViewLiveData {
        val navigationLiveData: LiveData<LocationNavigation>
        val locationLiveData: LiveData<UserLocation>
        val geoPointLiveData: LiveData<GeoPoint>
        val addressLiveData: LiveData<LocationData>
        /**
         * Carries the address that was on display at the moment the user tapped it.
         */
        val addressClickLiveData: LiveData<LocationData>
        val geocoderEnabledLiveData: LiveData<Boolean>
    }

    interface LocationController : PermissionRequestListener {
        fun onStart(geoPoint: GeoPoint)
        fun onStop()
        fun onGotoCurrentLocationClick()
        fun onUserLocationPinCreate(pinId: Int)
        fun onBackClick()
        fun onAddressClick()
    }
}
