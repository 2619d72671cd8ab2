/*
 * Creates a SelectCityFragment and puts its arguments in a bundle, which the fragment can read
 * under the keys below. Only the Boolean flag is conditional; the other values are stored even
 * when null.
 */
package kz.dalbebex.post.presentation.address

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import kz.dalbebex.post.domain.model.PostAdvertOrigin

const val PARENT_ID_KEY = "parent_id"
const val IS_FROM_ADDRESS_KEY = "is_from_address"

class SelectCityRouter {
    fun createFragment(
        parentId: String? = null,
        isFromAddress: Boolean? = null,
        origin: PostAdvertOrigin? = null,
        source: String? = null,
    ): Fragment = SelectCityFragment().apply {
        val args = bundleOf()
        args.putString(PARENT_ID_KEY, parentId)
        // When isFromAddress is null the key is left out, so it reads as absent rather than false.
        if (isFromAddress != null) {
            args.putBoolean(IS_FROM_ADDRESS_KEY, isFromAddress)
        }
        args.putSerializable("post_advert_origin", origin)
        args.putString("source", source)
        arguments = args
    }
}
