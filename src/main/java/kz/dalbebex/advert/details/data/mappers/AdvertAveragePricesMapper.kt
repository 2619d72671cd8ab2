package kz.dalbebex.advert.details.data.mappers

import kz.dalbebex.advert.details.data.model.AdvertAveragePricesResponse
import kz.dalbebex.advert.details.domain.model.AdvertAveragePrice

class AdvertAveragePricesMapper {
    /**
     * Missing relative share becomes 0f and missing current price 0, so callers cannot tell absent
     * data from a real zero.
     */
    fun map(response: AdvertAveragePricesResponse): AdvertAveragePrice =
        AdvertAveragePrice(
            city = response.city,
            district = response.district,
            relative = response.relative ?: 0f,
            current = response.current ?: 0
        )
}
