/*
 * Receives clicks from the map area so the caller can open the location.
 */
package kz.dalbebex.advert.details.presentation.component.map

interface MapComponentController {
    fun onOpenMapLocation()
}
