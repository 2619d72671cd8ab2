/*
 * Source of post-form data: nullable ScreenData for each screen, a Response of screens loaded per
 * category, and object info for a location request.
 */
package kz.dalbebex.post.domain.parameters

import kz.albevo.sdk.util.model.Response
import kz.dalbebex.post.domain.ScreenData

interface PostParametersRepository {
    fun getPhotoScreenData(): ScreenData?

    fun getRequiredScreenData(): ScreenData?

    fun getDescriptionScreenData(): ScreenData?

    fun getPriceScreenData(): ScreenData?

    fun getOptionalScreenData(): ScreenData?

    fun getContactsScreenData(): ScreenData?

    fun loadParameters(categoryId: String): Response<List<ScreenData>, Exception>
    /**
     * LoadAndSaveObjectInfoUseCase passes its built request here and saves the result only if
     * non-empty.
     */
    fun loadObjectInfo(params: Map<String, String>): Map<String, String>
}
