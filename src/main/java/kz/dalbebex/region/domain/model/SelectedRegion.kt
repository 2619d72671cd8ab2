package kz.dalbebex.region.domain.model

/**
 * The region chosen for searches: its id and display name, and the ids of the districts chosen
 * inside it (the region's own id alone when none were chosen).
 */
data class SelectedRegion(
    val id: String,
    val name: String,
    val childRegionIds: Set<String>
)
