/*
 * Stores map positions in the local advert parameters, either a mapped starting point or the
 * latitude, longitude and zoom the map was moved to.
 */
package kz.dalbebex.post.domain.address

import kz.dalbebex.post.domain.LocalAdvertRepository

internal class SaveCoordinatesUseCase(
    private val localAdvertRepository: LocalAdvertRepository,
    private val addressMapRepository: AddressMapRepository
) {

    fun saveInitialCoordinates(lat: Double, lon: Double) {
        // If the mapping returns null, nothing is saved.
        addressMapRepository.getMappedCoordinates(lat, lon)?.let { mappedCoordinates ->
            localAdvertRepository.saveParameters(
                mapOf("map.initial_coords" to mappedCoordinates)
            )
        }
    }

    fun saveNewCoordinates(lat: Double, lon: Double, zoom: Float) {
        // Zoom is truncated to a whole number, so 15.8f is stored as "15".
        localAdvertRepository.saveParameters(
            mapOf(
                "map.lat" to lat.toString(),
                "map.lon" to lon.toString(),
                "map.zoom" to zoom.toInt().toString()
            )
        )
    }
}
