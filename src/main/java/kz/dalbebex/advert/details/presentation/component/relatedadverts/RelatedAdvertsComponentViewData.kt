/*
 * Adverts shown in the grid, in display order; a single advert triggers the single-cell layout.
 */
package kz.dalbebex.advert.details.presentation.component.relatedadverts

import kz.dalbebex.advert.details.domain.model.RelatedAdvert

data class RelatedAdvertsComponentViewData(
    val relatedAdverts: List<RelatedAdvert>
)
