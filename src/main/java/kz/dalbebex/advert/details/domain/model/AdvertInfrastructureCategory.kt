/*
 * Groups infrastructure places under a named category and section.
 */
package kz.dalbebex.advert.details.domain.model

data class AdvertInfrastructureCategory(
    val name: String,
    val section: String,
    val places: List<AdvertInfrastructurePlace>,
)
