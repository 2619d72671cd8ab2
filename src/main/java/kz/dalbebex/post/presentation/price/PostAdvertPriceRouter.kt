/*
 * Creates the price-entry fragment and puts the optional origin in its arguments under
 * "post_advert_origin". A null origin is still stored as that key's value.
 */
package kz.dalbebex.post.presentation.price

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import kz.dalbebex.post.domain.model.PostAdvertOrigin

class PostAdvertPriceRouter {

    fun createFragment(origin: PostAdvertOrigin? = null): Fragment {
        val args = bundleOf(
                "post_advert_origin" to origin
        )

        return PostAdvertPriceFragment().also { fragment ->
            fragment.arguments = args
        }
    }
}
