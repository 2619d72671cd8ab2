/*
 * Hides a card from the shown list and keeps it, with its former position, in
 * tempAdvertToBeRemoved.
 */
package kz.dalbebex.favorites.presentation

import kotlinx.coroutines.withContext
import kz.dalbebex.advert.abstractcard.AdvertCardViewData

internal suspend fun AdvertFavoritesViewModel.removeAdvertTemporarilySuspend(
    cachedAdvertsList: List<AdvertCardViewData>,
    advert: AdvertCardViewData,
    showAdvertDeletedInfo: Boolean
) {
    val index = cachedAdvertsList.indexOf(advert)
    // A card that is not in the list leaves the display and the pending removal unchanged.
    if (index == -1) return
    val newList = cachedAdvertsList.toMutableList()
    newList.removeAt(index)
    withContext(uiContext) {
        displayAdverts(adverts = newList, isAfterTempRemoval = true)
        // The stored index is the card's position before removal.
        tempAdvertToBeRemoved = index to advert
        if (showAdvertDeletedInfo) {
            showAdvertDeletedInfo()
        }
    }
}
