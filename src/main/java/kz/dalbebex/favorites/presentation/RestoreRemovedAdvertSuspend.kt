/*
 * Shows the list after a card is put back and picks the scroll target from the card's index.
 */
package kz.dalbebex.favorites.presentation

import kz.dalbebex.advert.abstractcard.AdvertCardViewData

internal suspend fun AdvertFavoritesViewModel.restoreRemovedAdvertSuspend(
    newList: List<AdvertCardViewData>,
    index: Int
) {
    val lastItemIndex = newList.size - 1
    // The list only scrolls for the first or last position; for example, index 4 of 5 items
    // scrolls to 4, and a middle index gives null.
    val restoreScrollPos = when (index) {
        0 -> 0
        lastItemIndex -> index
        else -> null
    }
    displayAdverts(newList, positionToScrollTo = restoreScrollPos)
}
