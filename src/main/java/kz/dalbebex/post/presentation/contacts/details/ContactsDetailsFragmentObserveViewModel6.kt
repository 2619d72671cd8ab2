/*
 * Hands every Boolean progress flag, true and false alike, to the fragment's
 * handleSendAdvertProgress.
 */
package kz.dalbebex.post.presentation.contacts.details


internal class ContactsDetailsFragmentObserveViewModel6(private val fragment: ContactsDetailsFragment) :
    Function1<Boolean, Unit> {
    override fun invoke(inProgress: Boolean) {
        fragment.handleSendAdvertProgress(inProgress)
    }
}
