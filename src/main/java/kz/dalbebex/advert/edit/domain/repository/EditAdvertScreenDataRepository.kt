/*
 * Contract that fetches screen data by category id and screen type, wrapped in a Response.
 */
package kz.dalbebex.advert.edit.domain.repository

import kz.albevo.sdk.util.model.Response
import kz.dalbebex.post.domain.ScreenData

interface EditAdvertScreenDataRepository {
    fun getScreenData(categoryId: String, screenType: String): Response<ScreenData, Exception>

    fun clear()
}
