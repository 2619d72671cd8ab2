/*
 * Builds the home reading screen as a new HomeReadFragment, returned under its
 * BaseDalbebexFragment type.
 */
package kz.dalbebex.read.presentation.routers

import kz.dalbebex.read.presentation.views.HomeReadFragment
import kz.dalbebex.ui.fragment.BaseDalbebexFragment

internal class HomeReadRouter {

    fun createFragment(): BaseDalbebexFragment = HomeReadFragment()
}
