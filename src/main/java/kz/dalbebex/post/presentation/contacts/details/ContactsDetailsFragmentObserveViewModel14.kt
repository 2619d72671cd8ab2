package kz.dalbebex.post.presentation.contacts.details

import kz.albevo.postadvert.presentation.model.PostContactViewError
import kotlin.jvm.internal.FunctionReferenceImpl

internal class ContactsDetailsFragmentObserveViewModel14(fragment: ContactsDetailsFragment) :
    FunctionReferenceImpl(1, fragment, ContactsDetailsFragment::class.java, "handlePostContactError", "handlePostContactError(Lkz/albevo/postadvert/presentation/model/PostContactViewError;)V", 0), Function1<PostContactViewError, Unit> {
    /**
     * Every PostContactViewError emission is delivered to the fragment; nothing here deduplicates
     * or drops repeated errors before handlePostContactError.
     */
    override fun invoke(error: PostContactViewError) {
        (this.receiver as ContactsDetailsFragment).handlePostContactError(error)
    }
}
