/*
 * Exposes the internal location fragment to other modules as a base fragment.
 */
package kz.dalbebex.currentlocation.presentation

import kz.dalbebex.ui.fragment.BaseDalbebexFragment

class CurrentLocationRouter {
    fun createFragment(): BaseDalbebexFragment {
        return CurrentLocationFragment()
    }
}
