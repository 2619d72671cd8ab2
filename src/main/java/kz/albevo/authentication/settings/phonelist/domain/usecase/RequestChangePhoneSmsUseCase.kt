/*
 * Requests the SMS code for a phone change and reports the result to the presenter. The caller's
 * phones and main flag are returned with either outcome, along with the CodeAuthInfo on success.
 */
package kz.albevo.authentication.settings.phonelist.domain.usecase

import kz.albevo.authentication.settings.phonelist.domain.PhoneListRepository
import kz.albevo.sdk.util.model.Response

internal class RequestChangePhoneSmsUseCase(
    private val phoneListRepository: PhoneListRepository,
) {

    fun execute(oldPhone: String, newPhone: String, isMainPhone: Boolean, presenter: RequestChangePhoneSmsPresenter) {
        // The when covers both Response outcomes, so exactly one presenter callback fires. It runs
        // synchronously on the caller's thread.
        when (val response = phoneListRepository.requestChangePhoneSms(oldPhone, newPhone, isMainPhone)) {
            is Response.Success -> presenter.onRequestChangePhoneSmsSuccess(oldPhone, newPhone, isMainPhone, response.result)
            is Response.Error -> presenter.onRequestChangePhoneSmsError(response.error, oldPhone, newPhone, isMainPhone)
        }
    }
}
