/*
 * Converts the all-nullable network model into the domain model, so callers of AdvertService never
 * handle null fields.
 */
package kz.dalbebex.advert.services.result.data.mapper

import kz.dalbebex.advert.services.result.data.model.ApiAdvertService
import kz.dalbebex.advert.services.result.domain.model.AdvertService

internal class AdvertServiceMapper {

    fun map(apiAdvertService: ApiAdvertService): AdvertService {
        // Null collections and strings become empty, except background color, which falls back to
        // "#FFFFFF"; a response lacking bgColor and title yields "#FFFFFF" and "".
        return AdvertService(
            services = apiAdvertService.services.orEmpty(),
            backgroundColor = apiAdvertService.backgroundColor ?: "#FFFFFF",
            successTitle = apiAdvertService.title.orEmpty(),
            successDescription = apiAdvertService.description.orEmpty(),
            successHintText = apiAdvertService.hintText.orEmpty(),
            imageUrl = apiAdvertService.imageUrl.orEmpty(),
            price = apiAdvertService.price.orEmpty(),
            advertInfo = apiAdvertService.advertInfo.orEmpty()
        )
    }

}
