/*
 * Hands the presenter the photo step's description from the post parameters, falling back to a
 * string resource when the parameters have no description.
 */
package kz.dalbebex.post.domain.photos

import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.dalbebex.R
import kz.dalbebex.post.domain.parameters.PostParametersRepository

class LoadPhotoDescriptionUseCase(
    private val postParametersRepository: PostParametersRepository,
    private val resourceManager: ResourceManager
) {

    operator fun invoke(presenter: Presenter) {
        val photoScreenData = postParametersRepository.getPhotoScreenData()

        val description = photoScreenData?.options?.description

        // Null screen data, missing options and whitespace-only text all get the default tip, so
        // the presenter always receives non-blank text.
        if (description.isNullOrBlank()) {
            presenter.handleDescription(getDefaultDescription())
        } else {
            presenter.handleDescription(description)
        }
    }

    private fun getDefaultDescription(): String {
        return resourceManager.getString(R.string.fragment_post_advert_photo_tip)
    }

    interface Presenter {
        fun handleDescription(description: String)
    }
}
