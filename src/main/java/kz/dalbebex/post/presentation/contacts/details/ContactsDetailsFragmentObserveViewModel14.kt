/*
 * Relays each PostContactViewError emitted by the view model to the fragment's
 * handlePostContactError, without filtering or transforming it.
 */
package kz.dalbebex.post.presentation.contacts.details

import kz.albevo.postadvert.presentation.model.PostContactViewError

internal class ContactsDetailsFragmentObserveViewModel14(private val fragment: ContactsDetailsFragment) :
    Function1<PostContactViewError, Unit> {
    override fun invoke(error: PostContactViewError) {
        fragment.handlePostContactError(error)
    }
}
