/*
 * Asks the repository to remove one phone and reports the result to the given presenter, once per
 * call. Nothing is cached, so each call goes to the repository again.
 */
package kz.albevo.authentication.settings.phonelist.domain.usecase

import kz.albevo.authentication.domain.model.Phone
import kz.albevo.authentication.settings.phonelist.domain.PhoneListRepository
import kz.albevo.sdk.util.model.Response

internal class RemoveNumberUseCase(
    private val phoneListRepository: PhoneListRepository,
) {

    fun execute(
        phone: Phone,
        removeNumberPresenter: RemoveNumberPresenter,
    ) {
        // The call runs synchronously on the caller's thread, and the Exception is handed on
        // without being wrapped.
        when (val response = phoneListRepository.removePhoneNumber(phone)) {
            is Response.Success -> removeNumberPresenter.onRemoveNumberSuccess()
            is Response.Error -> removeNumberPresenter.onRemoveNumberError(response.error)
        }
    }
}
