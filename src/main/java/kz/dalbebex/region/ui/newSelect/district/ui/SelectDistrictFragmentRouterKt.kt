/*
 * Key names for the five SelectDistrictFragment arguments that
 * SelectDistrictFragmentRouter.createFragment sets.
 */
package kz.dalbebex.region.ui.newSelect.district.ui

internal const val ARG_CAN_CHANGE_CITY = "CAN_CHANGE_CITY"
internal const val ARG_CITY_ID = "CITY_ID"
internal const val ARG_CITY_NAME = "CITY_NAME"
internal const val ARG_SELECTED_CHILD_REGION_IDS = "SELECTED_CHILD_REGION_IDS"
internal const val ARG_SELECTED_PARENT_REGION_ID = "SELECTED_PARENT_REGION_ID"
