package kz.dalbebex.post.presentation.contacts.details

import kotlin.jvm.internal.FunctionReferenceImpl

internal class ContactsDetailsFragmentObserveViewModel6(fragment: ContactsDetailsFragment) :
    FunctionReferenceImpl(1, fragment, ContactsDetailsFragment::class.java, "handleSendAdvertProgress", "handleSendAdvertProgress(Z)V", 0), Function1<Boolean, Unit> {
    /**
     * The Boolean marks whether sending is in progress; it is passed on unchanged to
     * handleSendAdvertProgress.
     */
    override fun invoke(inProgress: Boolean) {
        (this.receiver as ContactsDetailsFragment).handleSendAdvertProgress(inProgress)
    }
}
