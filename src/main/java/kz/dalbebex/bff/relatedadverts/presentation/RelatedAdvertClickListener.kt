/*
 * Callback the adapter hands to every row so a tap reports the advert shown.
 */
package kz.dalbebex.bff.relatedadverts.presentation

import kz.dalbebex.bff.relatedadverts.domain.RelatedAdvert

interface RelatedAdvertClickListener {
    fun onItemClicked(item: RelatedAdvert)
}
