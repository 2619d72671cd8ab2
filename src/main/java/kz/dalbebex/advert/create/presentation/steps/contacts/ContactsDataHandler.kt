/*
 * Adapts a one-argument callback so each list of contacts adapter data reaches the contacts
 * fragment's handleContactsData unchanged.
 */
package kz.dalbebex.advert.create.presentation.steps.contacts

import kz.albevo.postadvert.presentation.model.ContactsAdapterData

internal class ContactsDataHandler(
    private val fragment: CreateAdvertContactsFragment
) : Function1<List<ContactsAdapterData>, Unit> {
    override fun invoke(contacts: List<ContactsAdapterData>) {
        fragment.handleContactsData(contacts)
    }
}
