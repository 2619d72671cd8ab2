/*
 * Constants for search analytics: the geo key and its map-region value, the sell-flat category id,
 * and the checkbox flag strings.
 */
package kz.dalbebex.search

internal const val SEARCH_GEO_ID = "search_geo_id"
internal const val SELL_FLAT_CATEGORY_ID = "1"
internal const val SELECTED_REGION_PARAMETER = "selected_region_on_map"
internal const val CHECKBOX_UNCHECKED_VALUE = "0"
internal const val CHECKBOX_CHECKED_VALUE = "1"
