/*
 * Applies the result of adding an advert to favorites to the shown favorites list. A removed note
 * on a non-favorite advert changes nothing, and a restored advert is put back through
 * restoreRemovedAdvert. An advert missing from the list gets a new card at the top, shown on
 * uiContext. A card already in the list is changed in place, and only its index is posted so one
 * row can be redrawn.
 */
package kz.dalbebex.favorites.presentation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kz.dalbebex.advert.abstractcard.AdvertCardViewData
import kz.dalbebex.advert.getFavoriteAndNoteItemVisibility
import kz.dalbebex.favorites.presentation.model.AdvertFavoriteAction
import kz.dalbebex.favorites.presentation.model.Note
import kz.dalbebex.objects.Advert
import kz.dalbebex.utils.toStringOrEmpty

@Suppress("LongParameterList")
internal suspend fun AdvertFavoritesViewModel.handleAddedToFavoritesSuspend(
    scope: CoroutineScope,
    note: Note,
    action: AdvertFavoriteAction.Add,
    updatedAdvert: Advert,
    advertList: List<AdvertCardViewData>
) {
    // A deleted note on an advert that is not favorite needs no list update.
    if (note is Note.Removed && !action.advert.isFavorite) {
        return
    }
    
    // The list is restored without view animation, and no card is added or changed.
    if (isAdvertRestored(updatedAdvert.id)) {
        restoreRemovedAdvert(shouldAnimateOnViewAddition = false)
        return
    }
    
    // The card is matched by id, not by object equality.
    val item = advertList.find { it.advert.id == updatedAdvert.id }
    
    // Объявления нет в списке — добавляем его в начало
    if (item == null) {
        val newItem = AdvertCardViewData(
            advert = updatedAdvert,
            shouldShowFavoriteAndNote = updatedAdvert.getFavoriteAndNoteItemVisibility(
                updatedAdvert.id.toStringOrEmpty(),
                isOwnAdvert(updatedAdvert)
            )
        )
        val newList = advertList.toMutableList().apply {
            add(0, newItem)
        }
        // The display is launched in the given scope on uiContext, so this function does not wait
        // for it.
        scope.launch(uiContext) {
            displayAdverts(newList, positionToScrollTo = 0)
        }
    } else {
        val index = advertList.indexOf(item)
        // This changes the card's advert object itself; the list is not copied.
        val modifiedAdvert = item.advert
    
        when (note) {
            is Note.Added -> {
                // Непустая заметка у избранного объявления — отмечаем его в списке как избранное
                if (updatedAdvert.isFavorite && note.text.isNotEmpty()) {
                    modifiedAdvert.setIsFavorite(true)
                }
                modifiedAdvert.note = note.text
                // The note is copied to the temporarily removed card so that undoing the removal
                // shows the current note.
                tempAdvertToBeRemoved?.second?.advert?.note = note.text
            }
    
            is Note.Removed -> {
                modifiedAdvert.note = null
                tempAdvertToBeRemoved?.second?.advert?.note = null
            }
    
            is Note.Nothing -> {
                // With no note change, only the favorite flag is set.
                modifiedAdvert.setIsFavorite(true)
            }
        }
        // postValue lets observers redraw just this position, even when called off the main
        // thread.
        advertIndexToUpdateLiveData.postValue(index)
    }
}
