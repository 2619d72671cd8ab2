/*
 * Text to show and copy for a location: either a resolved address or formatted coordinates.
 */
package kz.albevo.location.presentation.model

sealed class LocationData {

    data class AddressData(val address: String) : LocationData()
    data class CoordinatesData(val coordinates: String) : LocationData()

}
