/*
 * Declares remote lookups of one advert and of its average prices, whose two methods return
 * different Response types.
 */
package kz.dalbebex.advert.domain

import kz.dalbebex.advert.details.domain.model.AdvertAveragePrice
import kz.dalbebex.api.response.Response
import kz.dalbebex.objects.Advert

interface AdvertApiRepository {

    fun getAdvert(advertId: Long, storageId: String): Response<Advert>

    fun getAdvertAveragePrices(advertId: String): kz.albevo.sdk.util.model.Response<AdvertAveragePrice, Exception>
}
