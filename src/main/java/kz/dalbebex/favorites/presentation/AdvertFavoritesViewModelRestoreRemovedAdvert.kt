/*
 * Suspend extension that puts a pending-removal card back into a list the caller supplies. It
 * marks the advert favorite again, rebuilds the card with the animation flag and favorite/note
 * visibility, and inserts it at index, which must lie between 0 and the list size. It then
 * publishes the list through displayAdverts on uiContext and only afterwards clears
 * tempAdvertToBeRemoved.
 */
package kz.dalbebex.favorites.presentation

import kotlinx.coroutines.withContext
import kz.dalbebex.advert.abstractcard.AdvertCardViewData
import kz.dalbebex.advert.getFavoriteAndNoteItemVisibility
import kz.dalbebex.utils.toStringOrEmpty

internal suspend fun AdvertFavoritesViewModel.restoreAdvertToList(
    advertViewData: AdvertCardViewData,
    shouldAnimateOnViewAddition: Boolean,
    cachedAdvertsList: List<AdvertCardViewData>,
    index: Int
) {
    // setIsFavorite changes the same Advert object, so every holder of that advert sees it as
    // favorite again.
    val updatedAdvert = advertViewData.advert.apply {
        setIsFavorite(true)
    }

    val updatedAdvertCardViewData = AdvertCardViewData(
        advert = updatedAdvert,
        shouldAnimateOnViewAddition = shouldAnimateOnViewAddition,
        shouldShowFavoriteAndNote = updatedAdvert.getFavoriteAndNoteItemVisibility(
            advertId = updatedAdvert.id.toStringOrEmpty(),
            isOwnAdvert = isOwnAdvert(updatedAdvert)
        )
    )

    val updatedAdvertsList = cachedAdvertsList.toMutableList().apply {
        add(index, updatedAdvertCardViewData)
    }

    withContext(uiContext) {
        insertAdvertOnUi(
            updatedAdvertsList = updatedAdvertsList,
            positionToScroll = index,
            vm = this@restoreAdvertToList
        )
    }

    // Cleared only after the list is shown, so isAdvertRestored stays true until then.
    tempAdvertToBeRemoved = null
}

/**
 * Shows the list with the restored advert and scrolls to its slot.
 */
private fun insertAdvertOnUi(
    updatedAdvertsList: List<AdvertCardViewData>,
    positionToScroll: Int,
    vm: AdvertFavoritesViewModel
) {
    // The view always scrolls to the restored slot, whatever shouldAnimateOnViewAddition was.
    vm.displayAdverts(updatedAdvertsList, positionToScrollTo = positionToScroll)
}
