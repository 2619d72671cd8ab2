/*
 * Navigation targets: the note editor for an advert id with its current note text, or the advert's
 * details.
 */
package kz.dalbebex.favorites.presentation.model

import kz.dalbebex.objects.Advert

sealed class AdvertFavoritesNavigation {
    data class MakeNote(
        val advertId: String,
        val noteText: String?
    ) : AdvertFavoritesNavigation()
    data class AdvertDetails(val advert: Advert) : AdvertFavoritesNavigation()
}
