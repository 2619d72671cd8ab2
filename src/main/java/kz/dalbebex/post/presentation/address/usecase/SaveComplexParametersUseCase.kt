/*
 * Saves a chosen complex's id, name and address under the keys the address form reads; missing
 * street, number or corner values are written as empty strings, not null.
 */
package kz.dalbebex.post.presentation.address.usecase

import kz.dalbebex.complex.presentation.select.model.ComplexResult
import kz.dalbebex.post.domain.LocalAdvertRepository

class SaveComplexParametersUseCase(private val localAdvertRepository: LocalAdvertRepository) {
    fun invoke(complexResult: ComplexResult) {
        localAdvertRepository.saveParameters(
            mapOf(
                "map.complex" to complexResult.id,
                "house.complex_name" to complexResult.name,
                "map.street" to (complexResult.streetName ?: ""),
                "map.house_num" to (complexResult.streetNumber ?: ""),
                "map.corner_street" to (complexResult.streetCorner ?: ""),
            )
        )
    }
}
