/*
 * Implemented by the host to request location permission when a page asks.
 */
package kz.dalbebex.complex.details.presentation

internal interface ComplexDetailsWebChromeClientListener {

    fun onRequestLocationPermissions()
}
