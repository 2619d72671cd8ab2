/*
 * Function value that forwards each CabinetNavigationPurpose unchanged to the fragment's
 * onNavigationEvent, adding no filtering or mapping of its own.
 */
package kz.dalbebex.cabinet.presentation.view

import kz.dalbebex.cabinet.adverts.view.CabinetNavigationPurpose

internal class NavigationEventFunction(
    private val fragment: CabinetAuthorizedFragment
) : (CabinetNavigationPurpose) -> Unit {

    override fun invoke(purpose: CabinetNavigationPurpose) {
        fragment.onNavigationEvent(purpose)
    }
}
