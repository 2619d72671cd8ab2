/*
 * Creates a SelectRegionFragment with no arguments set.
 */
package kz.dalbebex.region.ui.newSelect.region.ui

import androidx.fragment.app.Fragment

internal class SelectRegionFragmentRouter {

    fun createFragment(): Fragment {
        return SelectRegionFragment()
    }
}
