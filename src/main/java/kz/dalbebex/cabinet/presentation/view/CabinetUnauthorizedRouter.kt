package kz.dalbebex.cabinet.presentation.view

import kz.dalbebex.ui.fragment.BaseDalbebexFragment

/**
 * Gives callers the unauthorized cabinet screen as a BaseDalbebexFragment.
 */
class CabinetUnauthorizedRouter {
    fun createFragment(): BaseDalbebexFragment = CabinetUnauthorizedFragment()
}
