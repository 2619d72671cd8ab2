/*
 * Title row whose string resource id is also its RegionItem itemId.
 */
package kz.dalbebex.region.domain.model

import androidx.annotation.StringRes

data class Title(@StringRes val titleId: Int) : RegionItem(titleId)
