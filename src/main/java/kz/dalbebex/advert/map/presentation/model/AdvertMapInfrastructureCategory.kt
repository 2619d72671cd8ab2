/*
 * Immutable value pairing a category name and section with its selection flag.
 */
package kz.dalbebex.advert.map.presentation.model

data class AdvertMapInfrastructureCategory(
    val name: String,
    val section: String,
    val isSelected: Boolean,
)
