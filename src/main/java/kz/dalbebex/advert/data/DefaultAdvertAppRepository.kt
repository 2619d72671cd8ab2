/*
 * Implements AdvertAppRepository over the AdvertsApp endpoints. Most calls run through
 * executeSafely with the shared exception factory, and the injected mappers turn bodies into
 * domain models. getAdvert builds on getAdverts, getAdvertParams picks one of two endpoints by
 * category, and getGidArticles executes its call directly. Phone responses sit in a single-entry
 * cache keyed by advert id, so repeated requests for the same advert skip the network.
 */
package kz.dalbebex.advert.data

import java.io.IOException
import kz.albevo.fetcher.Fetcher
import kz.albevo.sdk.util.model.Response
import kz.dalbebex.advert.details.data.mappers.AdvertParamsMapper
import kz.dalbebex.advert.details.data.mappers.AdvertPaymentServicesMapper
import kz.dalbebex.advert.details.data.mappers.AdvertPhonesMapper
import kz.dalbebex.advert.details.data.mappers.GidArticlesMapper
import kz.dalbebex.advert.details.data.mappers.RelatedAdvertsMapper
import kz.dalbebex.advert.details.data.model.ApiAdvertPhonesResponse
import kz.dalbebex.advert.details.domain.model.AdvertParams
import kz.dalbebex.advert.details.domain.model.AdvertPaymentService
import kz.dalbebex.advert.details.domain.model.AdvertPhones
import kz.dalbebex.advert.details.domain.model.GidArticle
import kz.dalbebex.advert.details.domain.model.RelatedAdvert
import kz.dalbebex.advert.domain.AdvertAppRepository
import kz.dalbebex.network.data.extension.executeSafely
import kz.dalbebex.network.exception.AbstractExceptionFactory
import kz.dalbebex.objects.Advert
import org.json.JSONObject

internal class DefaultAdvertAppRepository(
    private val advertsApp: AdvertsApp,
    private val abstractExceptionFactory: AbstractExceptionFactory,
    private val relatedAdvertsMapper: RelatedAdvertsMapper,
    private val advertParamsMapper: AdvertParamsMapper,
    private val gidArticlesMapper: GidArticlesMapper,
    private val advertPaymentServicesMapper: AdvertPaymentServicesMapper,
    private val advertPhonesMapper: AdvertPhonesMapper,
    private val fetcher: Fetcher,
) : AdvertAppRepository {

    /**
     * Holds the last successful phones response, for the advert id in [cachedAdvertPhonesId].
     */
    private var cachedAdvertPhonesResponse: Response<ApiAdvertPhonesResponse, Exception>? = null
    /**
     * Written together with the cached response, and only after a successful fetch.
     */
    private var cachedAdvertPhonesId: String? = null

    override suspend fun getAdvert(advertId: String): Response<Advert, Exception> {
        // An empty result, for example when the advert's JSON failed to parse, becomes an Error
        // carrying an Exception with no message.
        val adverts = getAdverts(listOf(advertId))
        return when (adverts) {
            is Response.Success -> adverts.result.firstOrNull()
                ?.let { Response.Success(it) } ?: Response.Error(Exception())
            is Response.Error -> adverts
        }
    }

    override fun getAdverts(ids: List<String>): Response<List<Advert>, Exception> {
        return executeSafely(advertsApp.getAdverts(ids), abstractExceptionFactory).map {
            val list = mutableListOf<Advert>()
            // runCatching drops any advert whose JSON the Advert constructor rejects, so the list
            // can be shorter than ids.
            it.get("adverts").forEach {
                runCatching {
                    list.add(Advert(JSONObject(it.toString())))
                }
            }
            list
        }
    }

    override fun getAdvertParams(advertId: String, advertCategoryId: Int): Response<AdvertParams, Exception> {
        // Category 57 or 58 uses getDisplayedParamsWithValue and mapAdvertParameterBlock. Any
        // other category, for example 10, uses getShowParams and maps only its params field.
        return if (shouldApplyUpdatedAdvertParameterBlock(advertCategoryId)) {
            executeSafely(advertsApp.getAdvertParameters(advertId), abstractExceptionFactory).map { advertParamsMapper.mapAdvertParameterBlock(it) }
        } else {
            executeSafely(advertsApp.getAdvertParams(advertId), abstractExceptionFactory).map { advertParamsMapper.map(it.params) }
        }
    }

    override fun getAdvertPaymentServices(advertId: String, source: String): Response<List<AdvertPaymentService>, Exception> {
        return executeSafely(advertsApp.getPaymentServices(advertId, source), abstractExceptionFactory)
            .map { advertPaymentServicesMapper.map(it.services) }
    }

    override fun getRelatedAdverts(advertId: String): Response<List<RelatedAdvert>, Exception> {
        return executeSafely(advertsApp.getRelatedAdverts(advertId), abstractExceptionFactory)
            .map(relatedAdvertsMapper::map)
    }

    /**
     * Unlike the other calls, this skips executeSafely, so a network IOException from execute
     * propagates. A non-2xx status and an empty body both give an Error whose Exception has no
     * message or code.
     */
    @Throws(IOException::class)
    override fun getGidArticles(advertId: String): Response<List<GidArticle>, Exception> {
        val call = advertsApp.getArticles(advertId).execute()
        return if (call.isSuccessful) {
            val body = call.body() ?: return Response.Error(Exception())
            val gidArticles = gidArticlesMapper.map(body)
            Response.Success(gidArticles)
        } else {
            Response.Error(Exception())
        }
    }

    override fun getAdvertPhones(advertId: String): Response<AdvertPhones, Exception> {
        // A cached response is reused only for the same advertId, and only successes are cached.
        val advertPhonesResponse = cachedAdvertPhonesResponse?.takeIf { cachedAdvertPhonesId == advertId }
            ?: executeSafely(advertsApp.getAdvertPhones(advertId), abstractExceptionFactory)
        // A failure leaves the earlier entry intact. For example, fetch A succeeds and is cached,
        // fetch B fails and returns its error, then a later request for A is served from the cache
        // without a network call. The mapper runs on every call, cached or not.
        if (advertPhonesResponse is Response.Success) {
            cachedAdvertPhonesResponse = advertPhonesResponse
            cachedAdvertPhonesId = advertId
        }
        return advertPhonesResponse.map { advertPhonesMapper.map(it) }
    }

    // Categories that use the updated parameter block
    private fun shouldApplyUpdatedAdvertParameterBlock(advertCategoryId: Int): Boolean {
        return when (advertCategoryId) {
            58,
            57 -> true

            else -> false
        }
    }
}
