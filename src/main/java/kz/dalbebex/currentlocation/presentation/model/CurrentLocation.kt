package kz.dalbebex.currentlocation.presentation.model

/**
 * The user's location as the current-location screen reports it to its listener.
 */
data class CurrentLocation(
    val latitude: Double,
    val longitude: Double
)
