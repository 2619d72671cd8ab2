/*
 * Carries a search query and a parent region id, both as plain strings.
 */
package kz.dalbebex.advert.edit.domain.model

data class EditAdvertCoordinatesParams(
    val searchQuery: String,
    val parentRegionId: String
)
