/*
 * Builds a new HomeMainFragment on each call, typed as BaseDalbebexFragment.
 */
package kz.dalbebex.main.presentation.router

import kz.dalbebex.main.presentation.views.HomeMainFragment
import kz.dalbebex.ui.fragment.BaseDalbebexFragment

class HomeMainRouter {

    fun createFragment(): BaseDalbebexFragment = HomeMainFragment()
}
