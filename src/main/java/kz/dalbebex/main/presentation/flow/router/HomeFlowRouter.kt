/*
 * Returns a new HomeFlowFragment from each createFragment call, with no arguments set on it.
 */
package kz.dalbebex.main.presentation.flow.router

import kz.dalbebex.main.presentation.flow.view.HomeFlowFragment
import kz.dalbebex.ui.fragment.BaseDalbebexFragment

class HomeFlowRouter {

    fun createFragment(): BaseDalbebexFragment {
        return HomeFlowFragment()
    }

}
