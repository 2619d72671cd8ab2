/*
 * Builds AddressFormFragment with the optional origin stored under "post_advert_origin", which the
 * fragment reads back.
 */
package kz.dalbebex.post.presentation.address

import androidx.core.os.bundleOf
import kz.dalbebex.post.domain.model.PostAdvertOrigin

class AddressFormRouter {

    fun createFragment(origin: PostAdvertOrigin? = null): AddressFormFragment = AddressFormFragment().apply {
        arguments = bundleOf("post_advert_origin" to origin)
    }
}
