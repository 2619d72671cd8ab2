/*
 * Relays each PostAdvertResponse the view model emits to the fragment's onAdvertCreateFinished,
 * passing the response object unchanged.
 */
package kz.dalbebex.post.presentation.contacts.details

import kz.dalbebex.post.domain.model.PostAdvertResponse

internal class ContactsDetailsFragmentObserveViewModel8(private val fragment: ContactsDetailsFragment) :
    Function1<PostAdvertResponse, Unit> {
    override fun invoke(response: PostAdvertResponse) {
        fragment.onAdvertCreateFinished(response)
    }
}
