/*
 * Holds one infrastructure place tied to an advert; every field, including coordinates and
 * distance, is kept as a String.
 */
package kz.dalbebex.advert.details.domain.model

data class AdvertInfrastructurePlace(
    val id: String,
    val name: String,
    val title: String,
    val category: String,
    val address: String,
    val time: String,
    val distance: String,
    val iconUrl: String,
    val selectedIconUrl: String,
    val lat: String,
    val lon: String,
)
