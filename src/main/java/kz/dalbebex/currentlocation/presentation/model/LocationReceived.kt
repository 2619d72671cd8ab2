/*
 * LocationActions case that carries a CurrentLocation; data class gives value equality.
 */
package kz.dalbebex.currentlocation.presentation.model

data class LocationReceived(val location: CurrentLocation) : LocationActions()
