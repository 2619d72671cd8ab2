package kz.dalbebex.advert.details.data.mappers

import kz.dalbebex.advert.details.data.model.ApiRelatedAdvert
import kz.dalbebex.advert.details.domain.model.RelatedAdvert

class RelatedAdvertsMapper {
    fun map(apiRelatedAdverts: List<ApiRelatedAdvert>): List<RelatedAdvert> {
        // The label fields and complexAlias stay nullable, so a missing label remains
        // distinguishable from an empty one; the two flags default to false.
        return apiRelatedAdverts.map {
            RelatedAdvert(
                advertId = it.id.orEmpty(),
                title = it.title.orEmpty(),
                photosDataResId = it.photo.orEmpty(),
                price = it.price.orEmpty(),
                complexAlias = it.complexAlias,
                labelText = it.label?.title,
                labelHexColor = it.label?.background,
                labelHexTextColor = it.label?.color,
                hasFlatPlant = it.isFlatLayout ?: false,
                isDalbebexAgent = it.isDalbebexAgent ?: false
            )
        }
    }
}
