/*
 * Loads one page of adverts for the given geo ids and enriches a successful result before
 * returning it. The Retrofit call runs synchronously. A successful, non-empty body has favorite
 * flags set from the local favorites database, then owner info attached by owner id. A failed HTTP
 * response becomes an AdvertsResponse carrying an exception built from the status code, and a
 * thrown exception is logged and wrapped the same way, so callers get an AdvertsResponse rather
 * than an exception. The Advert objects in the body are changed in place, not copied.
 */
package kz.dalbebex.search.results.clusters.data

import kz.albevo.sdk.util.Logger
import kz.dalbebex.advert.data.AdvertsApp
import kz.dalbebex.db.DBFavorites
import kz.dalbebex.network.exception.AbstractExceptionFactory
import kz.dalbebex.objects.Advert
import kz.dalbebex.objects.AdvertsResponse
import kz.dalbebex.objects.OwnerInfo
import kz.dalbebex.search.results.clusters.domain.AdvertClustersRepository
import kz.dalbebex.user.ownerinfo.GetOwnerInfoUseCase
import retrofit2.Response

private const val TAG = "DefaultAdvertClustersRepository"

internal class DefaultAdvertClustersRepository(
    private val dbFavorites: DBFavorites,
    private val getOwnerInfoUseCase: GetOwnerInfoUseCase,
    private val advertsApp: AdvertsApp,
    private val exceptionFactory: AbstractExceptionFactory
) : AdvertClustersRepository {

    override suspend fun loadData(
        geoIds: List<String>, params: Map<String, Any?>
    ): AdvertsResponse {
        return try {
            // execute() blocks the calling thread and this suspend function does not switch
            // dispatcher itself, so the caller picks the thread; the view model calls it inside
            // its IO context.
            val response = advertsApp.searchAdverts(geoIds = geoIds, searchParams = params).execute()
            // Both a success status and a non-null body are required; a 2xx reply with no body
            // takes the error branch and gets an exception built from its status code.
            if (response.isSuccessful && response.body() != null) {
                getSuccessResponse(response.body()!!)
            } else getErrorResponse(
                response
            )
        } catch (e: Exception) {
            Logger.e(TAG, e.localizedMessage, e)
            AdvertsResponse(e)
        }
    }

    private fun getErrorResponse(response: Response<AdvertsResponse>): AdvertsResponse {
        val rawResponse = response.raw()
        return AdvertsResponse(exceptionFactory.createException(rawResponse.code))
    }

    private fun getSuccessResponse(response: AdvertsResponse): AdvertsResponse {
        val advertList = response.result
        // An empty result list skips all enrichment and returns the original response object.
        if (advertList?.isEmpty() == true) return response
        val advertListWithFavorites = getAdvertListWithFavorites(advertList!!)
        val userIds = getListOfUserIds(advertListWithFavorites)
        // Favorite flags were already written into the adverts in place, so they survive even when
        // the owner lookup is skipped here.
        if (userIds.isEmpty()) return response
        val advertListWithUserInfo = getAdvertListWithOwnerInfo(advertListWithFavorites, userIds)
        return AdvertsResponse(
            advertListWithUserInfo, response.limit, response.offset, response.total
        )
    }

    private fun getAdvertListWithOwnerInfo(
        adverts: List<Advert>,
        userIds: List<String>
    ): List<Advert> {
        val ownerInfoList = getOwnerInfoUseCase.execute(userIds)
        // An empty lookup result still returns a new list holding the same advert objects.
        if (ownerInfoList.isEmpty()) return ArrayList(adverts)
        // Owner info is indexed by the advert's ownerId; adverts with no match keep whatever
        // ownerInfo they already had.
        adverts.forEach { advert ->
            val info = ownerInfoList[advert.ownerId]
            if (info != null) advert.ownerInfo = info
        }
        return ArrayList(adverts)
    }

    private fun getAdvertListWithFavorites(adverts: List<Advert>): List<Advert> {
        // Favorites are read on every load, and each advert scans the whole favorites list,
        // comparing ids as strings.
        val favorites = dbFavorites.getFavoriteAdverts("ASC")
        adverts.forEach { advert ->
            advert.setIsFavorite(favorites.any { it.id == advert.id.toString() })
        }
        return adverts
    }

    private fun getListOfUserIds(adverts: List<Advert>): List<String> {
        val result = ArrayList<String>()
        adverts.forEach {
            val ownerId = it.ownerId
            // Owner ids of zero or below count as absent. For example, owners 5, 0 and 12 give
            // ["5", "12"]; duplicates are kept.
            if (ownerId > 0) result.add(ownerId.toString())
        }
        return result
    }
}
