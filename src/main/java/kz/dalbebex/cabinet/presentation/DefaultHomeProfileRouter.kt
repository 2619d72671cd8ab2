/*
 * Picks the profile tab's fragment by login state: a null read from CredentialStorage gives the
 * unauthorized cabinet fragment, and any other value gives the authorized one, with a new router
 * instance built on each call.
 */
package kz.dalbebex.cabinet.presentation

import kz.albevo.authentication.data.storage.CredentialStorage
import kz.dalbebex.cabinet.presentation.view.CabinetAuthorizedRouter
import kz.dalbebex.cabinet.presentation.view.CabinetUnauthorizedRouter
import kz.dalbebex.ui.fragment.BaseDalbebexFragment

class DefaultHomeProfileRouter(
    private val credentialStorage: CredentialStorage
) : HomeProfileRouter {

    override fun getFragment(): BaseDalbebexFragment {
        return if (credentialStorage.read() == null) {
            CabinetUnauthorizedRouter().createFragment()
        } else {
            CabinetAuthorizedRouter().createFragment()
        }
    }

}
