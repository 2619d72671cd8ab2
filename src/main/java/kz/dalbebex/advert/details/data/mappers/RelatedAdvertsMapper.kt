/*
 * Maps related adverts one-to-one from a non-null list into the domain model. Core text fields
 * become empty strings when missing, and both flags default to false.
 */
package kz.dalbebex.advert.details.data.mappers

import kz.dalbebex.advert.details.data.model.ApiRelatedAdvert
import kz.dalbebex.advert.details.domain.model.RelatedAdvert

class RelatedAdvertsMapper {
    fun map(apiRelatedAdverts: List<ApiRelatedAdvert>): List<RelatedAdvert> {
        return apiRelatedAdverts.map {
            // complexAlias and the three label fields stay nullable, and a missing label leaves
            // all three null.
            RelatedAdvert(
                id = it.id.orEmpty(),
                title = it.title.orEmpty(),
                photo = it.photo.orEmpty(),
                price = it.price.orEmpty(),
                complexAlias = it.complexAlias,
                labelTitle = it.label?.title,
                labelBackground = it.label?.background,
                labelColor = it.label?.color,
                isFlatLayout = it.isFlatLayout ?: false,
                isDalbebexAgent = it.isDalbebexAgent ?: false
            )
        }
    }
}
