/*
 * Creates a parameters fragment whose arguments carry the step flag and the advert origin, which
 * the fragment reads back.
 */
package kz.dalbebex.post.presentation.parameters

import androidx.core.os.bundleOf
import kz.dalbebex.post.domain.model.PostAdvertOrigin

const val IS_OPTIONAL_PARAMETERS = "is_optional_parameters"

class PostAdvertParametersRouter {

    fun createFragment(
        isOptionalParameters: Boolean = false,
        origin: PostAdvertOrigin? = null
    ): PostAdvertParametersFragment {
        val fragment = PostAdvertParametersFragment()
        fragment.arguments = bundleOf(
            IS_OPTIONAL_PARAMETERS to isOptionalParameters,
            "post_advert_origin" to origin
        )
        return fragment
    }
}
