/*
 * Declares lookups of adverts and of data tied to one advert id, each returning a Response that
 * carries either the value or an Exception.
 */
package kz.dalbebex.advert.domain

import java.io.IOException

import kz.albevo.sdk.util.model.Response
import kz.dalbebex.advert.details.domain.model.AdvertParams
import kz.dalbebex.advert.details.domain.model.AdvertPaymentService
import kz.dalbebex.advert.details.domain.model.AdvertPhones
import kz.dalbebex.advert.details.domain.model.GidArticle
import kz.dalbebex.advert.details.domain.model.RelatedAdvert
import kz.dalbebex.objects.Advert

interface AdvertAppRepository {
    fun getAdvertParams(advertId: String, advertCategoryId: Int): Response<AdvertParams, Exception>

    /**
     * Only this method suspends, so it must be called from a coroutine, while the others are plain
     * functions.
     */
    suspend fun getAdvert(advertId: String): Response<Advert, Exception>

    fun getAdverts(ids: List<String>): Response<List<Advert>, Exception>

    fun getAdvertPhones(advertId: String): Response<AdvertPhones, Exception>

    fun getRelatedAdverts(advertId: String): Response<List<RelatedAdvert>, Exception>

    /**
     * Besides its Response, this method declares IOException for Java callers, so it may also
     * throw.
     */
    @Throws(IOException::class)
    fun getGidArticles(advertId: String): Response<List<GidArticle>, Exception>

    fun getAdvertPaymentServices(advertId: String, source: String): Response<List<AdvertPaymentService>, Exception>
}
