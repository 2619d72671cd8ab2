/*
 * Temporarily removes the card at the given position and shows the deleted notice; an index out of
 * range does nothing.
 */
package kz.dalbebex.favorites.presentation

import kz.dalbebex.advert.abstractcard.AdvertCardViewData

internal suspend fun AdvertFavoritesViewModel.removeAdvertByIndexSuspend(
    cachedAdvertsList: List<AdvertCardViewData>,
    index: Int
) {
    cachedAdvertsList.getOrNull(index)?.let {
        removeAdvertTemporarily(it, shouldShowDeletedInfo = true)
    }
}
