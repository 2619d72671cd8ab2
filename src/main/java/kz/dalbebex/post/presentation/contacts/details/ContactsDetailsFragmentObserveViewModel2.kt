package kz.dalbebex.post.presentation.contacts.details

import kotlin.jvm.internal.FunctionReferenceImpl

internal class ContactsDetailsFragmentObserveViewModel2(binder: UserTypeUiBinder) :
    FunctionReferenceImpl(1, binder, UserTypeUiBinder::class.java, "showError", "showError(Ljava/lang/String;)V", 0), Function1<String, Unit> {
    /**
     * Forwards the message to UserTypeUiBinder.showError rather than to the fragment itself.
     */
    override fun invoke(message: String) {
        (this.receiver as UserTypeUiBinder).showError(message)
    }
}
