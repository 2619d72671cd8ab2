/*
 * UI state for picking a region: Int title and search hint, a current-location visibility flag and
 * the region items to show.
 */
package kz.dalbebex.post.domain.model

import kz.dalbebex.region.domain.model.RegionItem
import kz.dalbebex.region.domain.model.RegionSkipItem
import kz.dalbebex.region.domain.model.RegionType

/**
 * regionType and regionSkipItem default to null, so callers may omit them; the other four fields
 * must be given.
 */
data class SelectCityUiState(
    val title: Int,
    val searchHint: Int,
    val isCurrentLocationVisible: Boolean,
    val regionItems: List<RegionItem>,
    val regionType: RegionType? = null,
    val regionSkipItem: RegionSkipItem? = null
)
