/*
 * Pairs an id and name with a string resource for its display text.
 */
package kz.dalbebex.region.domain.model

import androidx.annotation.StringRes

data class RegionSkipItem(
    val id: String,
    @StringRes val textStringRes: Int,
    val name: String,
)
