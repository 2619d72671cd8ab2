/*
 * Bundles screen data with a string-keyed parameter map and an Advert.
 */
package kz.dalbebex.advert.edit.domain.model

import kz.dalbebex.objects.Advert
import kz.dalbebex.post.domain.ScreenData

data class ScreenDataWithParams(
    val screenData: ScreenData,
    val params: Map<String, Any>,
    val advert: Advert
)
