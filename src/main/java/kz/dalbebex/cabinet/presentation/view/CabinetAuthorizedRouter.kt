/*
 * Creates a new authorized cabinet fragment, typed as its base fragment class.
 */
package kz.dalbebex.cabinet.presentation.view

import kz.dalbebex.ui.fragment.BaseDalbebexFragment

class CabinetAuthorizedRouter {

    fun createFragment(): BaseDalbebexFragment = CabinetAuthorizedFragment()
}
