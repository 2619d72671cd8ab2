/*
 * Passes the list from loading more adverts through handleLoadAdvertsResult unchanged.
 */
package kz.dalbebex.favorites.presentation

import kz.dalbebex.advert.abstractcard.AdvertCardViewData

internal suspend fun AdvertFavoritesViewModel.loadMoreAdvertsResult(updatedList: List<AdvertCardViewData>) {
    handleLoadAdvertsResult(updatedList)
}
