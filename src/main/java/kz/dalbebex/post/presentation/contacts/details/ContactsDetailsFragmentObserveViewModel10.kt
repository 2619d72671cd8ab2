package kz.dalbebex.post.presentation.contacts.details

import kotlin.jvm.internal.FunctionReferenceImpl

internal class ContactsDetailsFragmentObserveViewModel10(fragment: ContactsDetailsFragment) :
    FunctionReferenceImpl(1, fragment, ContactsDetailsFragment::class.java, "onPhotoUploadFailed", "onPhotoUploadFailed(Z)V", 0), Function1<Boolean, Unit> {
    /**
     * Forwards each Boolean emission unchanged to the fragment's onPhotoUploadFailed; the name
     * string must match that method for reflection.
     */
    override fun invoke(failed: Boolean) {
        (this.receiver as ContactsDetailsFragment).onPhotoUploadFailed(failed)
    }
}
