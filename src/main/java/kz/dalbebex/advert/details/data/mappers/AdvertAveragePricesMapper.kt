/*
 * Converts an average-prices response into the domain price model, passing the city and district
 * averages through and replacing a missing relative or current value with zero.
 */
package kz.dalbebex.advert.details.data.mappers

import kz.dalbebex.advert.details.data.model.AdvertAveragePricesResponse
import kz.dalbebex.advert.details.domain.model.AdvertAveragePrice

class AdvertAveragePricesMapper {
    fun map(response: AdvertAveragePricesResponse): AdvertAveragePrice =
        AdvertAveragePrice(
            cityAvgPrice = response.city,
            districtAvgPrice = response.district,
            priceDifferenceInPercent = response.relative ?: 0f,
            currentPrice = response.current ?: 0
        )
}
