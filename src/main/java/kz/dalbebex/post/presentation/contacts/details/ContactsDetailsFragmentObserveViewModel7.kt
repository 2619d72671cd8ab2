package kz.dalbebex.post.presentation.contacts.details

import kz.dalbebex.advert.create.presentation.CreateAdvertError

/**
 * Forwards each error to ContactsDetailsFragment.onError of the captured fragment.
 */
internal class ContactsDetailsFragmentObserveViewModel7(private val fragment: ContactsDetailsFragment) :
    Function1<CreateAdvertError, Unit> {
    override fun invoke(error: CreateAdvertError) {
        fragment.onError(error)
    }
}
