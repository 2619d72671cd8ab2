/*
 * Builds a DateComponentViewData from AdvertDetails.advert: the id goes into a formatted string
 * resource, the date is reformatted through Helper, and the view count and live flag are copied
 * unchanged.
 */
package kz.dalbebex.advert.details.presentation.component.date

import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.dalbebex.R
import kz.dalbebex.advert.details.domain.model.AdvertDetails
import kz.dalbebex.includes.Helper

/**
 * Фабрика для формирования данных для вью даты добавления и просмотра объявления.
 */
class DateComponentViewDataFactory(private val resourceManager: ResourceManager) {

    fun createViewData(advertDetails: AdvertDetails) =
        DateComponentViewData(
            advertId = getAdvertIdText(advertDetails.advert.id),
            advertDate = getFormattedDate(advertDetails.advert.date),
            advertViewCount = advertDetails.advert.viewCount,
            isLiveAdvert = advertDetails.advert.isLive
        )

    /**
     * The raw id is passed as the format argument of fragment_advert_details_id_text_fmt.
     */
    private fun getAdvertIdText(advertId: String) =
        resourceManager.getString(R.string.fragment_advert_details_id_text_fmt, advertId)

    private fun getFormattedDate(date: String) = Helper.getParsedTimeWithYear(date)
}
