/*
 * Loads the contacts from the repository and sends exactly one result to the presenter. An error
 * is passed through, an empty phone list gets its own callback, and otherwise the contacts go out.
 * Both non-error paths also carry the computed add-phone flag.
 */
package kz.albevo.authentication.settings.phonelist.domain.usecase

import kz.albevo.authentication.settings.phonelist.domain.PhoneListRepository
import kz.albevo.authentication.settings.phonelist.domain.model.Contacts
import kz.albevo.sdk.util.model.Response

internal class GetPhoneListUseCase(private val phoneListRepository: PhoneListRepository) {

    fun execute(presenter: GetPhoneListPresenter) {
        val response = phoneListRepository.getPhoneNumbers()
        if (response is Response.Error) {
            presenter.onGetPhoneListError(response.error)
        } else {
            // The cast holds only while Response has just the Success and Error outcomes.
            val contacts = (response as Response.Success).result
            if (contacts.phones.isEmpty()) {
                presenter.onGetPhoneListEmpty(shouldAllowAddPhone(contacts))
            } else {
                presenter.onGetPhoneListSuccess(contacts, shouldAllowAddPhone(contacts))
            }
        }
    }

    /**
     * The flag from the server wins when it is present. If it is null, adding is allowed only when
     * no phone is the main number. For example, phones [A main, B] give false, and an empty list
     * gives true.
     */
    private fun shouldAllowAddPhone(contacts: Contacts): Boolean {
        return contacts.allowAddPhone ?: contacts.phones.none {
            it.isMainNumber
        }
    }
}
