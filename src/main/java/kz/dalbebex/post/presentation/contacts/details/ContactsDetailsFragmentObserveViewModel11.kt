package kz.dalbebex.post.presentation.contacts.details

import kotlin.jvm.internal.FunctionReferenceImpl

internal class ContactsDetailsFragmentObserveViewModel11(fragment: ContactsDetailsFragment) :
    FunctionReferenceImpl(1, fragment, ContactsDetailsFragment::class.java, "handleIsSendingCopyToMarketAvailableLiveData", "handleIsSendingCopyToMarketAvailableLiveData(Z)V", 0), Function1<Boolean, Unit> {
    /**
     * Passes the Boolean straight through; the descriptor string "(Z)V" must stay in step with the
     * fragment method's signature.
     */
    override fun invoke(available: Boolean) {
        (this.receiver as ContactsDetailsFragment).handleIsSendingCopyToMarketAvailableLiveData(available)
    }
}
