package kz.dalbebex.post.presentation.contacts.details

import kz.dalbebex.post.presentation.model.UserInfo
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound reference to ContactsDetailsFragment.handleUserData; the fragment is captured as receiver,
 * so each UserInfo emission goes to that instance.
 */
internal class ContactsDetailsFragmentObserveViewModel1(fragment: ContactsDetailsFragment) :
    FunctionReferenceImpl(1, fragment, ContactsDetailsFragment::class.java, "handleUserData", "handleUserData(Lkz/dalbebex/post/presentation/model/UserInfo;)V", 0), Function1<UserInfo, Unit> {
    override fun invoke(userInfo: UserInfo) {
        (this.receiver as ContactsDetailsFragment).handleUserData(userInfo)
    }
}
