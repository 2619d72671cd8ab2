/*
 * Favorite change broadcast to observers: Add carries the advert with its note change, and Remove
 * carries only the advert.
 */
package kz.dalbebex.favorites.presentation.model

import kz.dalbebex.objects.Advert

sealed class AdvertFavoriteAction(open val advert: Advert) {
    data class Add(override val advert: Advert, val note: Note) : AdvertFavoriteAction(advert)
    data class Remove(override val advert: Advert) : AdvertFavoriteAction(advert)
}
