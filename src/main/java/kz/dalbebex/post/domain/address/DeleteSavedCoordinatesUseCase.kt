/*
 * Clears the stored map position: latitude, longitude and zoom are each saved as an empty string
 * in one saveParameters call.
 */
package kz.dalbebex.post.domain.address

import kz.dalbebex.post.domain.LocalAdvertRepository

internal const val EMPTY: String = ""

class DeleteSavedCoordinatesUseCase(private val localAdvertRepository: LocalAdvertRepository) {

    fun execute() {
        val resetParameters: Map<String, String> = mapOf(
            "map.lat" to EMPTY,
            "map.lon" to EMPTY,
            "map.zoom" to EMPTY
        )

        localAdvertRepository.saveParameters(parameters = resetParameters)
    }
}
