/*
 * Creates EditAdvertPhotoFragment with the event origin stored under the "origin" argument, which
 * the fragment reads to build its view model.
 */
package kz.dalbebex.advert.edit.presentation.photo

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

class EditAdvertPhotoRouter {

    fun createFragment(eventOrigin: String): Fragment {
        return EditAdvertPhotoFragment().apply {
            arguments = bundleOf(
                "origin" to eventOrigin
            )
        }
    }
}
