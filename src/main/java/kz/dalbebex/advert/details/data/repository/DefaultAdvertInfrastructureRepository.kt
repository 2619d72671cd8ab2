/*
 * Fetches infrastructure categories for either an advert or a complex and maps the API response
 * into domain categories. Both public methods build the retrofit Call and pass it, with the id, to
 * getInfrastructure, which may answer from memory. The last successful non-empty result is kept in
 * a single id/data slot shared by advert and complex lookups. A lookup with a different id
 * replaces that slot once its request succeeds.
 */
package kz.dalbebex.advert.details.data.repository

import retrofit2.Call
import kz.albevo.sdk.util.model.Response
import kz.dalbebex.advert.data.AdvertsApp
import kz.dalbebex.advert.details.data.mappers.AdvertInfrastructureMapper
import kz.dalbebex.advert.details.data.model.AdvertInfrastructureResponse
import kz.dalbebex.advert.details.domain.model.AdvertInfrastructureCategory
import kz.dalbebex.advert.details.domain.repository.AdvertInfrastructureRepository
import kz.dalbebex.network.data.extension.executeSafely
import kz.dalbebex.network.exception.AbstractExceptionFactory

/**
 * Represents [AdvertInfrastructureRepository] default implementation
 */
class DefaultAdvertInfrastructureRepository(
    private val advertsApp: AdvertsApp,
    private val abstractExceptionFactory: AbstractExceptionFactory,
    private val advertInfrastructureMapper: AdvertInfrastructureMapper
) : AdvertInfrastructureRepository {

    /** Id of [advertInfrastructureData] */
    private var id: String? = null

    /** Cached advert infrastructure data */
    private var advertInfrastructureData: List<AdvertInfrastructureCategory>? = null

    override fun getAdvertInfrastructure(advertId: String): Response<List<AdvertInfrastructureCategory>, Exception> {
        // The Call is created here even when the cache answers; it is executed only on a cache
        // miss.
        return getInfrastructure(advertId, advertsApp.getInfrastructure(advertId))
    }

    override fun getComplexInfrastructure(complexId: String): Response<List<AdvertInfrastructureCategory>, Exception> {
        return getInfrastructure(complexId, advertsApp.getInfrastructureForComplex(complexId))
    }

    /**
     * Performs [call] and maps resulting [AdvertInfrastructureResponse] to [AdvertInfrastructureCategory]s
     *
     * @param id - id to check against and save after successfully fetching infrastructure
     *
     * @param call - result of one of the API methods. Either complex or advert infrastructure
     *
     * @return [AdvertInfrastructureCategory]s
     */
    private fun getInfrastructure(id: String, call: Call<AdvertInfrastructureResponse>): Response<List<AdvertInfrastructureCategory>, Exception> {
        // Empty or whitespace-only ids fail at once, without touching the cache or the network.
        if (id.isBlank()) return Response.Error(IllegalStateException("No id provided"))
        // A hit needs the same id string and a non-empty list, so an empty mapped result is
        // fetched again on every call.
        if (this.id == id && !advertInfrastructureData.isNullOrEmpty()) {
            return Response.Success(advertInfrastructureData!!)
        }

        // A Response.Error from the request is returned as is and leaves the cached id and data
        // unchanged.
        val response = call.executeSafely(abstractExceptionFactory)
        return when (response) {
            is Response.Success -> {
                // The id is stored only on success, together with the freshly mapped data, so the
                // two always match.
                this.id = id
                val data = response.result.data
                advertInfrastructureData = advertInfrastructureMapper.map(data)
                Response.Success(advertInfrastructureData!!)
            }
            is Response.Error -> response
        }
    }

}
