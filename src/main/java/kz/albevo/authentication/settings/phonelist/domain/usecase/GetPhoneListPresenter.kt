/*
 * Receives GetPhoneListUseCase results: a non-empty list, an empty list or an error, with the
 * derived add-phone flag in the first two.
 */
package kz.albevo.authentication.settings.phonelist.domain.usecase

import kz.albevo.authentication.settings.phonelist.domain.model.Contacts

internal interface GetPhoneListPresenter {
    fun onGetPhoneListSuccess(contacts: Contacts, allowAddPhone: Boolean)

    fun onGetPhoneListEmpty(allowAddPhone: Boolean)

    fun onGetPhoneListError(error: Exception)
}
