/*
 * Passes a deleted advert to the view model's success handling; call it on the UI context.
 */
package kz.dalbebex.advert.details.presentation

import kz.dalbebex.objects.Advert

internal class DeleteAdvertTask(
    private val model: AdvertDetailsViewModel,
    private val advert: Advert
) {
    suspend fun run() {
        model.handleSuccessResponse(advert)
    }
}
