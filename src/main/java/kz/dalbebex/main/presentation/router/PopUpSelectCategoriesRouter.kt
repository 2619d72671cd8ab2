/*
 * Builds a new PopUpSelectCategoriesFragment on each call, typed as BaseDalbebexFragment.
 */
package kz.dalbebex.main.presentation.router

import kz.dalbebex.main.presentation.views.PopUpSelectCategoriesFragment
import kz.dalbebex.ui.fragment.BaseDalbebexFragment

class PopUpSelectCategoriesRouter {

    fun createFragment(): BaseDalbebexFragment = PopUpSelectCategoriesFragment()

}
