/*
 * Runs the add-to-favorites use case for one advert with the view model as presenter. When no note
 * is involved, it first records a saved favorite in the score view repository.
 */
package kz.dalbebex.advert.details.presentation

import kz.dalbebex.favorites.presentation.model.Note
import kz.dalbebex.objects.Advert

internal class AddAdvertToFavoritesTask(
    private val note: Note,
    private val model: AdvertDetailsViewModel,
    private val advert: Advert
) {
    fun run() {
        if (note is Note.Nothing) {
            model.scoreViewRepository.saveFavoriteSaved(true)
        }
        model.addAdvertToFavoritesUseCase.execute(
            advert,
            note,
            model.source,
            model
        )
    }
}
