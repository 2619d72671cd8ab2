/*
 * Declares three ways to load adverts: a single advert by numeric id and storage, a live advert
 * with typed network errors, and a batch by string ids.
 */
package kz.dalbebex.advert.model

import kz.dalbebex.api.response.Response
import kz.dalbebex.objects.Advert
import kz.dalbebex.network.exception.RetrofitError

interface AdvertRepository {
    fun getAdvert(advertId: Long, storageId: String): Response<Advert>
    fun getLiveAdvert(advertId: String): kz.albevo.sdk.util.model.Response<Advert, RetrofitError>
    fun getAdverts(
        storageId: String,
        ids: List<String>
    ): kz.albevo.sdk.util.model.Response<List<Advert>, Exception>
}
