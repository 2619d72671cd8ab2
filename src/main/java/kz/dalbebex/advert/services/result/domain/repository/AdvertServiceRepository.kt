package kz.dalbebex.advert.services.result.domain.repository

import kz.albevo.sdk.util.model.Response
import kz.dalbebex.advert.services.result.domain.model.AdvertService

/**
 * Loads the service purchase result for one advert; failures come back inside Response rather than
 * being thrown.
 */
interface AdvertServiceRepository {

    /**
     * @param advertId id объявления
     * @param mode HttpMode
     * @return [Response.Success] со статусом покупки услуг
     */
    fun getAdvertService(advertId: String, mode: String): Response<AdvertService, Exception>

}
