package kz.dalbebex.region.ui.select

import kz.dalbebex.R

/**
 * Same value as the adapter's item view type, so both refer to item rows with one layout id.
 */
private const val ITEM_VIEW_TYPE = R.layout.region_item_item
