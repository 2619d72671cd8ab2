/*
 * Sends one edit_advert_add_photo event. The event carries the cached advert's geo id, advert id
 * and category, or empty strings when nothing is cached, along with the event origin given at
 * construction. The photo count is the one the caller passes, not one read from a repository, so
 * it reflects whatever total the caller computed after adding.
 */
package kz.dalbebex.advert.edit.domain.logger

import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.analytics.core.domain.model.EventParameter
import kz.dalbebex.advert.edit.domain.repository.EditAdvertRepository
import kz.dalbebex.utils.toStringOrEmpty

class EditAdvertPhotoAnalyticsFacade(
    private val eventOrigin: String,
    private val analyticsFacade: AnalyticsFacade,
    private val editAdvertRepository: EditAdvertRepository,
) {

    fun sendPhotoAddEvent(newPhotoCount: Int) {
        val cachedAdvert = editAdvertRepository.getCachedAdvert()

        val screenView = listOf(
            EventParameter("advert_geo_id", cachedAdvert?.geoId ?: ""),
            EventParameter("advert_id", cachedAdvert?.id ?: ""),
            EventParameter("advert_photo_count", newPhotoCount.toString()),
            EventParameter("category_id", cachedAdvert?.categoryId.toStringOrEmpty()),
            EventParameter("event_origin", eventOrigin),
            EventParameter("advert_post_type", "new"),
        )

        analyticsFacade.sendEvent(
            eventName = "edit_advert_add_photo",
            parameters = screenView,
        )
    }
}
