/*
 * Dispatches a favorite action to the view model. An Add goes to the add handler together with the
 * given advert, and a Remove clears the favorite state.
 */
package kz.dalbebex.advert.details.presentation

import kz.dalbebex.favorites.presentation.model.AdvertFavoriteAction
import kz.dalbebex.objects.Advert

class NotifyFavoriteActionTask(
    private val action: AdvertFavoriteAction,
    private val model: AdvertDetailsViewModel,
    private val advert: Advert,
) {
    fun run(){
        if (action is AdvertFavoriteAction.Add) {
            model.handleAddToFavoriteAction(action, advert)
        } else if (action is AdvertFavoriteAction.Remove) {
            model.handleRemoveFromFavoriteAction()
        }
    }
}
