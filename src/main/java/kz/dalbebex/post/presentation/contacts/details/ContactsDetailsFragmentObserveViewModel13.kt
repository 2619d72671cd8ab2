package kz.dalbebex.post.presentation.contacts.details

import kz.albevo.postadvert.presentation.adapter.ContactsRedesignedAdapter
import kz.albevo.postadvert.presentation.model.ContactsAdapterData
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * The receiver is the adapter, not the fragment, so each emitted list replaces the adapter's data
 * through setData directly.
 */
internal class ContactsDetailsFragmentObserveViewModel13(adapter: ContactsRedesignedAdapter) :
    FunctionReferenceImpl(1, adapter, ContactsRedesignedAdapter::class.java, "setData", "setData(Ljava/util/List;)V", 0), Function1<List<ContactsAdapterData>, Unit> {
    override fun invoke(data: List<ContactsAdapterData>) {
        (this.receiver as ContactsRedesignedAdapter).setData(data)
    }
}
