/*
 * Observer callback that hands each UserInfo value from the view model to the fragment's
 * handleUserData.
 */
package kz.dalbebex.post.presentation.contacts.details

import kz.dalbebex.post.presentation.model.UserInfo

internal class ContactsDetailsFragmentObserveViewModel1(private val fragment: ContactsDetailsFragment) :
    Function1<UserInfo, Unit> {
    override fun invoke(userInfo: UserInfo) {
        fragment.handleUserData(userInfo)
    }
}
