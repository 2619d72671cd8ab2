/*
 * Forwards each Pair of Int values from the view model to the fragment's
 * onUploadedPhotoProgressChanged unchanged.
 */
package kz.dalbebex.post.presentation.contacts.details


internal class ContactsDetailsFragmentObserveViewModel9(private val fragment: ContactsDetailsFragment) :
    Function1<Pair<Int, Int>, Unit> {
    override fun invoke(progress: Pair<Int, Int>) {
        fragment.onUploadedPhotoProgressChanged(progress)
    }
}
