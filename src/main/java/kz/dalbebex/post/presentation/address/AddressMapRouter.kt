/*
 * Builds AddressMapFragment for its two entry points. The posting flow stores only the optional
 * origin, under the key the fragment reads it from. The edit flow stores the edit flag and the
 * AddressMapEditData, which the fragment passes to its view model.
 */
package kz.dalbebex.post.presentation.address

import androidx.core.os.bundleOf
import kz.dalbebex.post.domain.model.PostAdvertOrigin

const val KEY_IS_FROM_EDIT = "key_is_from_edit"
const val KEY_DATA_FOR_EDIT = "key_data_for_edit"

class AddressMapRouter {

    fun createFragment(origin: PostAdvertOrigin? = null): AddressMapFragment {
        return AddressMapFragment().apply {
            arguments = bundleOf("post_advert_origin" to origin)
        }
    }

    fun createFragment(isFromEdit: Boolean, dataForEdit: AddressMapEditData): AddressMapFragment {
        return AddressMapFragment().apply {
            arguments = bundleOf(KEY_IS_FROM_EDIT to isFromEdit, KEY_DATA_FOR_EDIT to dataForEdit)
        }
    }
}
