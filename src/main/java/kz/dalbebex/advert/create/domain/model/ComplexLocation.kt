/*
 * Holds a map point with zoom, street address parts and region IDs.
 */
package kz.dalbebex.advert.create.domain.model

data class ComplexLocation(
    val latitude: Double,
    val longitude: Double,
    val zoom: Int,
    val street: String,
    val houseNumber: String,
    val cornerStreet: String,
    val regionIds: List<String>,
)
