/*
 * Forwards each upload-failure flag, true or false alike, to the fragment's onPhotoUploadFailed.
 */
package kz.dalbebex.post.presentation.contacts.details


internal class ContactsDetailsFragmentObserveViewModel10(private val fragment: ContactsDetailsFragment) :
    Function1<Boolean, Unit> {
    override fun invoke(failed: Boolean) {
        fragment.onPhotoUploadFailed(failed)
    }
}
