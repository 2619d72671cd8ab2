/*
 * Sends the old phone, the new phone, the code and the main flag to the repository to confirm the
 * change. It reports the result to the presenter through exactly one callback per call.
 */
package kz.albevo.authentication.settings.phonelist.domain.usecase

import kz.albevo.authentication.settings.phonelist.domain.PhoneListRepository
import kz.albevo.sdk.util.model.Response

internal class ConfirmChangePhoneUseCase(
    private val phoneListRepository: PhoneListRepository,
) {

    fun execute(oldPhone: String, newPhone: String, code: String, isMainPhone: Boolean, presenter: ConfirmChangePhonePresenter) {
        // The repository call returns a plain value, so it runs on the caller's thread, and the
        // error is passed on unchanged.
        when (val response = phoneListRepository.confirmChangePhone(oldPhone, newPhone, code, isMainPhone)) {
            is Response.Success -> presenter.onConfirmChangePhoneSuccess()
            is Response.Error -> presenter.onConfirmChangePhoneError(response.error)
        }
    }
}
