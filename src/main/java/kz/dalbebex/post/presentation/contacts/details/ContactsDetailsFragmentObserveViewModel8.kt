package kz.dalbebex.post.presentation.contacts.details

import kz.dalbebex.post.domain.model.PostAdvertResponse
import kotlin.jvm.internal.FunctionReferenceImpl

internal class ContactsDetailsFragmentObserveViewModel8(fragment: ContactsDetailsFragment) :
    FunctionReferenceImpl(1, fragment, ContactsDetailsFragment::class.java, "onAdvertCreateFinished", "onAdvertCreateFinished(Lkz/dalbebex/post/domain/model/PostAdvertResponse;)V", 0), Function1<PostAdvertResponse, Unit> {
    /**
     * Each PostAdvertResponse emission is handed to onAdvertCreateFinished on the captured
     * fragment, once per value received.
     */
    override fun invoke(response: PostAdvertResponse) {
        (this.receiver as ContactsDetailsFragment).onAdvertCreateFinished(response)
    }
}
