/*
 * Reads and toggles favorite state in the local favorites store, and flags each toggled advert as
 * needing to be sent.
 */
package kz.dalbebex.search.results.map.domain

import kz.dalbebex.db.DBFavorites
import kz.dalbebex.objects.Advert

class FavoritesRepository(private val dbFavorites: DBFavorites) {

    fun isFavorite(advertId: String): Boolean = dbFavorites.isFavorite(advertId)

    fun setOrUnsetFavorite(advert: Advert) {
        // The stored state, not the advert's own flag, decides the new value.
        val isFavorite = isFavorite(advert.id)
        advert.setIsFavorite(!isFavorite)
        dbFavorites.saveAdvert(advert)
        dbFavorites.updateAdvertNeedToSend(advert.getId().toString(), true)
    }
}
