/*
 * Sends each emitted message string to the binder's showError rather than to the fragment.
 */
package kz.dalbebex.post.presentation.contacts.details


internal class ContactsDetailsFragmentObserveViewModel2(private val binder: UserTypeUiBinder) :
    Function1<String, Unit> {
    override fun invoke(message: String) {
        binder.showError(message)
    }
}
