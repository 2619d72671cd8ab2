/*
 * Converts the phones response into AdvertPhones, holding its phone list and a working flag.
 */
package kz.dalbebex.advert.details.data.mappers

import kz.dalbebex.advert.details.data.model.ApiAdvertPhonesResponse
import kz.dalbebex.advert.details.domain.model.AdvertPhones

class AdvertPhonesMapper {

    fun map(apiAdvertPhonesResponse: ApiAdvertPhonesResponse): AdvertPhones {
        val phones = apiAdvertPhonesResponse.data?.phones.orEmpty()
        // An unknown working state counts as working, so a missing flag shows the phones as
        // available.
        val isAvailable = apiAdvertPhonesResponse.data?.workTimeData?.isWorkingNow ?: true
        return AdvertPhones(
            phones = phones,
            isWorking = isAvailable
        )
    }
}
