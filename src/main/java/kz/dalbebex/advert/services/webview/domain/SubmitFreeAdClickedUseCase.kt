/*
 * Decides, after a free ad is submitted, whether the presenter shows or skips the success screen,
 * based on the package show mode and the current user's status.
 */
package kz.dalbebex.advert.services.webview.domain

import kz.albevo.authentication.domain.UserRepository
import kz.dalbebex.api.response.PackageShowMode
import kz.dalbebex.cabinet.domain.model.DalbebexUser
import kz.dalbebex.cabinet.domain.model.UserStatus

class SubmitFreeAdClickedUseCase(private val userRepository: UserRepository) {


    /**
     * Only CREATE mode looks up the user. Every other mode shows the success screen without
     * calling the repository.
     */
    suspend fun execute(packageShowMode: PackageShowMode, presenter: Presenter) {
        if (packageShowMode !is PackageShowMode.CREATE) {
            presenter.showSuccessScreen()
            return
        }

        // A missing user, a non-DalbebexUser or an unknown status all fall through to showing the
        // success screen.
        val user = userRepository.getCurrentUser(true) as? DalbebexUser
        when (user?.identificationStatus?.userStatus) {
            UserStatus.HasAdverts,
            UserStatus.BecameCompany,
            UserStatus.BecameSpecialist,
            UserStatus.Dangerous -> presenter.skipSuccessScreen()
            else -> presenter.showSuccessScreen()
        }
    }

    /**
     * Callback supplied by the caller. Each run of execute invokes exactly one of its two methods.
     */
    interface Presenter {
        fun showSuccessScreen()
        fun skipSuccessScreen()
    }
}
