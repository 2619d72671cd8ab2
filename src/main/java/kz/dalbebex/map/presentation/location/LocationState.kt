/*
 * Contract for switching a map's UserLocationLayer on and off.
 */
package kz.dalbebex.map.presentation.location

import com.yandex.mapkit.user_location.UserLocationLayer

interface LocationState {

    fun enableUserLocationLayer(userLocationLayer: UserLocationLayer)

    fun disableUserLocationLayer(userLocationLayer: UserLocationLayer)
}
