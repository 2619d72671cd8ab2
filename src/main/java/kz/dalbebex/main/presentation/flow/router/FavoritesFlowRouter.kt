/*
 * Returns a new FavoritesFlowFragment from each createFragment call, with no arguments set on it.
 */
package kz.dalbebex.main.presentation.flow.router

import kz.dalbebex.main.presentation.flow.view.FavoritesFlowFragment
import kz.dalbebex.ui.fragment.BaseDalbebexFragment

class FavoritesFlowRouter {

    fun createFragment(): BaseDalbebexFragment {
        return FavoritesFlowFragment()
    }

}
