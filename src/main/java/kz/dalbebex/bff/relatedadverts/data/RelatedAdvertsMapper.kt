/*
 * Turns each nullable network advert into a non-null domain advert, keeping order and count;
 * missing strings become empty and the layout flag goes through toSafeBoolean.
 */
package kz.dalbebex.bff.relatedadverts.data

import kz.albevo.bff.utilities.toSafeBoolean
import kz.dalbebex.bff.relatedadverts.data.model.ApiRelatedAdvert
import kz.dalbebex.bff.relatedadverts.domain.RelatedAdvert

class RelatedAdvertsMapper {
    fun map(apiRelatedAdverts: List<ApiRelatedAdvert>): List<RelatedAdvert> {
        // An empty input list yields an empty result list.
        return apiRelatedAdverts.map { apiRelatedAdvert ->
            RelatedAdvert(
                id = apiRelatedAdvert.id.orEmpty(),
                title = apiRelatedAdvert.title.orEmpty(),
                photo = apiRelatedAdvert.photo.orEmpty(),
                price = apiRelatedAdvert.price.orEmpty(),
                isFlatLayout = apiRelatedAdvert.isFlatLayout.toSafeBoolean()
            )
        }
    }
}
