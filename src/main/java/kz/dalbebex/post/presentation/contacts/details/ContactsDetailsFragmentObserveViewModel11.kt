/*
 * Passes every emitted Boolean unchanged to the fragment's
 * handleIsSendingCopyToMarketAvailableLiveData, false values included.
 */
package kz.dalbebex.post.presentation.contacts.details


internal class ContactsDetailsFragmentObserveViewModel11(private val fragment: ContactsDetailsFragment) :
    Function1<Boolean, Unit> {
    override fun invoke(available: Boolean) {
        fragment.handleIsSendingCopyToMarketAvailableLiveData(available)
    }
}
