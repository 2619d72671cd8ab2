/*
 * Observer that relays each PostNavigationScreens value to the fragment's
 * handlePostContactNavigation, which decides where to navigate.
 */
package kz.dalbebex.post.presentation.contacts.details

import kz.albevo.postadvert.domain.model.PostNavigationScreens

internal class ContactsDetailsFragmentObserveViewModel12(private val fragment: ContactsDetailsFragment) :
    Function1<PostNavigationScreens, Unit> {
    override fun invoke(screens: PostNavigationScreens) {
        fragment.handlePostContactNavigation(screens)
    }
}
