/*
 * Pushes each emitted ContactsAdapterData list straight into the captured adapter via setData,
 * bypassing the fragment entirely; an empty list is passed on as is.
 */
package kz.dalbebex.post.presentation.contacts.details

import kz.albevo.postadvert.presentation.adapter.ContactsRedesignedAdapter
import kz.albevo.postadvert.presentation.model.ContactsAdapterData

internal class ContactsDetailsFragmentObserveViewModel13(private val adapter: ContactsRedesignedAdapter) :
    Function1<List<ContactsAdapterData>, Unit> {
    override fun invoke(data: List<ContactsAdapterData>) {
        adapter.setData(data)
    }
}
