/*
 * Function value that forwards each CabinetAuthorizedNavigation unchanged to the fragment's
 * handleNavigation; the fragment reference is held for this object's whole lifetime.
 */
package kz.dalbebex.cabinet.presentation.view

import kz.dalbebex.main.presentation.CabinetAuthorizedNavigation

internal class NavigationHandlerFunction(
    private val fragment: CabinetAuthorizedFragment
) : (CabinetAuthorizedNavigation) -> Unit {

    override fun invoke(navigation: CabinetAuthorizedNavigation) {
        fragment.handleNavigation(navigation)
    }
}
