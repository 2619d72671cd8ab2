package kz.dalbebex.post.presentation.contacts.details

import kotlin.jvm.internal.FunctionReferenceImpl

internal class ContactsDetailsFragmentObserveViewModel9(fragment: ContactsDetailsFragment) :
    FunctionReferenceImpl(1, fragment, ContactsDetailsFragment::class.java, "onUploadedPhotoProgressChanged", "onUploadedPhotoProgressChanged(Lkotlin/Pair;)V", 0), Function1<Pair<Int, Int>, Unit> {
    /**
     * The Pair of two Ints is forwarded whole; its meaning is decided by
     * onUploadedPhotoProgressChanged, not here.
     */
    override fun invoke(progress: Pair<Int, Int>) {
        (this.receiver as ContactsDetailsFragment).onUploadedPhotoProgressChanged(progress)
    }
}
