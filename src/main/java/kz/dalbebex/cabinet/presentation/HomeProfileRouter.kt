/*
 * Contract for supplying the fragment shown in the home profile slot.
 */
package kz.dalbebex.cabinet.presentation

import kz.dalbebex.ui.fragment.BaseDalbebexFragment

interface HomeProfileRouter {
    fun getFragment(): BaseDalbebexFragment
}
