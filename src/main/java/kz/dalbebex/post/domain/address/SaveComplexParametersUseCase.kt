/*
 * Writes a selected residential complex's id, name and coordinates into the local advert
 * parameters, and unless the advert comes from valuation, also its street, house number, corner
 * street, district and microdistrict.
 */
package kz.dalbebex.post.domain.address

import kz.dalbebex.complex.presentation.select.model.ComplexResult
import kz.dalbebex.post.domain.LocalAdvertRepository
import kz.dalbebex.post.domain.model.PostAdvertOrigin

internal class SaveComplexParametersUseCase(
    private val localAdvertRepository: LocalAdvertRepository
) {

    operator fun invoke(complexResult: ComplexResult, postAdvertOrigin: PostAdvertOrigin?) {
        // Missing coordinates and address parts are stored as empty strings rather than left out,
        // so every key is still written, and zoom is always the fixed text "17.0".
        val parameters = mutableMapOf(
            "map.complex" to complexResult.id,
            "house.complex_name" to complexResult.name,
            "map.lon" to (complexResult.longitude ?: ""),
            "map.lat" to (complexResult.latitude ?: ""),
            "map.zoom" to "17.0"
        )

        // A null origin counts as not VALUATION, so the address keys are written for it too.
        if (postAdvertOrigin != PostAdvertOrigin.VALUATION) {
            parameters.putAll(
                mapOf(
                    "map.street" to (complexResult.streetName ?: ""),
                    "map.house_num" to (complexResult.streetNumber ?: ""),
                    "map.corner_street" to (complexResult.streetCorner ?: ""),
                    "district" to (complexResult.district ?: ""),
                    "microdistrict" to (complexResult.microDistrict ?: "")
                )
            )
        }

        localAdvertRepository.saveParameters(parameters)
    }
}
