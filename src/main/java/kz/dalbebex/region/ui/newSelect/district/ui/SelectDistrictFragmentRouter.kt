/*
 * Builds a SelectDistrictFragment and puts its start values in the fragment's arguments Bundle
 * under the shared ARG_ keys. These values are the city id and name, the selected parent and child
 * region ids, and whether the city may be changed.
 */
package kz.dalbebex.region.ui.newSelect.district.ui

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

class SelectDistrictFragmentRouter {

    fun createFragment(
        cityId: String,
        cityName: String,
        selectedParentRegionId: String,
        selectedChildRegionIds: List<String>,
        canChangeCity: Boolean
    ): Fragment {
        return SelectDistrictFragment().apply {
            arguments = bundleOf(
                ARG_CITY_ID to cityId,
                ARG_CITY_NAME to cityName,
                ARG_CAN_CHANGE_CITY to canChangeCity,
                ARG_SELECTED_PARENT_REGION_ID to selectedParentRegionId,
                ARG_SELECTED_CHILD_REGION_IDS to selectedChildRegionIds
            )
        }
    }
}
