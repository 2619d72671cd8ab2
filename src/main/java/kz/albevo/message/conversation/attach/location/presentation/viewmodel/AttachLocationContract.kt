/*
 * Defines the contract between the attach-location screen and its view model. ViewLiveData lists
 * the streams the view observes: user location, map position, search items and state, navigation,
 * address and the geocoder flag. AttachLocationController lists the events the view reports; it
 * also extends the permission, map-move and adapter listener interfaces, so one object handles
 * permission results, map moves and row clicks.
 */
package kz.albevo.message.conversation.attach.location.presentation.viewmodel

import androidx.lifecycle.LiveData
import kz.albevo.location.domain.model.GeoPoint
import kz.albevo.location.presentation.model.UserLocation
import kz.albevo.map.presentation.MapViewMoveListener
import kz.albevo.message.conversation.attach.location.presentation.model.AddressData
import kz.albevo.message.conversation.attach.location.presentation.model.AttachLocationNavigation
import kz.albevo.message.conversation.attach.location.presentation.model.AttachLocationSearchData
import kz.albevo.message.conversation.attach.location.presentation.model.AttachLocationSearchState
import kz.albevo.message.conversation.attach.location.presentation.view.adapter.AttachLocationAdapterListener
import kz.albevo.permissions.dialog.PermissionRequestListener

internal interface AttachLocationContract {

    interface ViewLiveData {

        fun getLocationLiveData(): LiveData<UserLocation>

        fun getMapPositionLiveData(): LiveData<GeoPoint>

        fun getSearchItemsLiveData(): LiveData<List<AttachLocationSearchData>>

        fun getSearchStateLiveData(): LiveData<AttachLocationSearchState>

        fun getNavigationLiveData(): LiveData<AttachLocationNavigation>

        fun getAddressLiveData(): LiveData<AddressData>

        /**
         * False presumably disables address lookup, so the view should not wait for
         * the address then.
         */
        fun getGeocoderEnabledLiveData(): LiveData<Boolean>
    }

    interface AttachLocationController : PermissionRequestListener, MapViewMoveListener,
        AttachLocationAdapterListener {

        fun onStart()

        fun onStop()

        fun onSearchFocused()

        /**
         * Accepts null text, so implementations must handle null as well as empty strings.
         */
        fun onSearchTextChange(text: String?)

        fun onSearchCancelClick()

        fun onGotoCurrentLocationClick()

        fun onUserLocationPinCreate(pinId: Int)

        /**
         * The view passes in the chosen point rather than the controller reading it from its own
         * state.
         */
        fun onSendClick(geoPoint: GeoPoint)

        fun onBackPressed()
    }
}
