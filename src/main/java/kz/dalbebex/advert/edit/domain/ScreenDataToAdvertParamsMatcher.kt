/*
 * Contract for producing an advert's starting form values from screen data, as a success or an
 * error.
 */
package kz.dalbebex.advert.edit.domain

import kz.albevo.sdk.util.model.Response
import kz.dalbebex.objects.Advert
import kz.dalbebex.post.domain.ScreenData

interface ScreenDataToAdvertParamsMatcher {
    fun match(advert: Advert, screenData: ScreenData): Response<Map<String, Any?>, Exception>
}
