/*
 * Creates a SearchRegionFragment and puts the city id and name in its arguments Bundle under
 * ARG_CITY_ID and ARG_CITY_NAME.
 */
package kz.dalbebex.region.ui.newSelect.search.ui

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

internal const val ARG_CITY_ID = "city_id"
internal const val ARG_CITY_NAME = "city_name"

internal class SearchRegionFragmentRouter {

    fun createFragment(cityId: String, cityName: String): Fragment {
        return SearchRegionFragment().apply {
            arguments = bundleOf(
                ARG_CITY_ID to cityId,
                ARG_CITY_NAME to cityName
            )
        }
    }

}
