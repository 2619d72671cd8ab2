/*
 * Receives the outcome of ConfirmChangePhoneUseCase: either success or the repository's error.
 */
package kz.albevo.authentication.settings.phonelist.domain.usecase

internal interface ConfirmChangePhonePresenter {
    fun onConfirmChangePhoneSuccess()

    fun onConfirmChangePhoneError(error: Exception)
}
