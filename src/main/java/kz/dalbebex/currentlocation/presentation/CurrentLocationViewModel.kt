/*
 * Decides each next step of the location flow and publishes it as a LocationActions value that the
 * fragment observes and carries out. onStart checks permission first: with none granted it asks
 * for permission, otherwise it starts updates. The other on- methods are called back by the
 * fragment as permission, settings and location results arrive. Denial and the shown prompt also
 * send analytics events tagged with the map type.
 */
package kz.dalbebex.currentlocation.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.albevo.message.permissions.domain.PermissionRepository
import kz.dalbebex.currentlocation.presentation.model.CurrentLocation
import kz.dalbebex.currentlocation.presentation.model.EnableLocationSettings
import kz.dalbebex.currentlocation.presentation.model.LocationActions
import kz.dalbebex.currentlocation.presentation.model.LocationDenied
import kz.dalbebex.currentlocation.presentation.model.LocationReceived
import kz.dalbebex.currentlocation.presentation.model.RequestLocationPermission
import kz.dalbebex.currentlocation.presentation.model.StartLocationUpdates
import kz.dalbebex.currentlocation.presentation.model.StopLocationUpdates

private const val MAP_VALUE = "map"
private const val TYPE_KEY = "type"

internal class CurrentLocationViewModel(
    private val permissionKeys: List<String>,
    private val permissionRepository: PermissionRepository,
    private val analyticsFacade: AnalyticsFacade
) : ViewModel() {

    /**
     * The custom getter reads the backing field at call time, so declaring it before that field is
     * fine.
     */
    val locationActionsLiveData: LiveData<LocationActions>
        get() = mutableLocationActions
    /**
     * Only this class writes the stream; the fragment sees it read-only through the property
     * above.
     */
    private val mutableLocationActions = TorvilioMutableLiveData<LocationActions>()

    fun onStart() {
        when {
            !hasLocationPermission() -> mutableLocationActions.value = RequestLocationPermission
            else -> onStartLocationUpdates()
        }
    }

    fun onLocationReceived(location: CurrentLocation) {
        mutableLocationActions.value = LocationReceived(location)
    }

    fun onLocationDenied() {
        analyticsFacade.sendEvent("permission_receiver_close", mapOf(TYPE_KEY to MAP_VALUE))
        mutableLocationActions.value = LocationDenied
    }

    fun onEnableSettings() {
        mutableLocationActions.value = EnableLocationSettings
    }

    fun onStartLocationUpdates() {
        // Repeats the permission check so a granted-result callback can't start updates without
        // permission.
        if (!hasLocationPermission()) return
        mutableLocationActions.value = StartLocationUpdates
    }

    fun onStopLocationUpdates() {
        mutableLocationActions.value = StopLocationUpdates
    }

    fun onEnableLocationDialogShown() {
        analyticsFacade.sendEvent("permission_receiver_show", mapOf(TYPE_KEY to MAP_VALUE))
    }

    /**
     * True when at least one injected key is granted, so coarse alone counts; an empty key list
     * yields false.
     */
    private fun hasLocationPermission(): Boolean =
        permissionKeys.any { permissionRepository.hasPermission(it) }
}
