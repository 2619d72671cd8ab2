/*
 * Defines the shared string key for passing a selected region id.
 */
package kz.dalbebex.region.ui.newSelect.district.ui

internal const val KEY_SEARCH_SELECTED_REGION_ID = "selected_district_id"
