/*
 * Receives events from the related-adverts grid: first row fully visible, or a card tapped.
 */
package kz.dalbebex.advert.details.presentation.component.relatedadverts

import kz.dalbebex.advert.details.domain.model.RelatedAdvert

interface RelatedAdvertsComponentController {

    fun onRelatedAdvertsShown()

    fun onRelatedAdvertClicked(relatedAdvert: RelatedAdvert)
}
