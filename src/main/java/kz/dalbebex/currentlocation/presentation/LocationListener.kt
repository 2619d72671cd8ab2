/*
 * Callback for location outcomes: denied, a received location, or none available.
 */
package kz.dalbebex.currentlocation.presentation

import kz.dalbebex.currentlocation.presentation.model.CurrentLocation

interface LocationListener {

    fun onLocationDenied()

    fun onLocationReceived(location: CurrentLocation)

    fun onLocationNotAvailable()
}
