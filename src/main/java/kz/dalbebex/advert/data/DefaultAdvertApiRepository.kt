/*
 * Loads a single advert and its average prices through AdvertApi with blocking execute calls, and
 * turns HTTP failures into an AdvertLoadException via the factory. getAdvert wraps results in the
 * api Response type, while getAdvertAveragePrices uses the sdk Success/Error type.
 */
package kz.dalbebex.advert.data

import com.fasterxml.jackson.databind.JsonNode
import kz.albevo.sdk.util.model.Response
import kz.dalbebex.advert.details.data.mappers.AdvertAveragePricesMapper
import kz.dalbebex.advert.details.domain.model.AdvertAveragePrice
import kz.dalbebex.advert.domain.AdvertApiRepository
import kz.dalbebex.api.AdvertApi
import kz.dalbebex.objects.Advert
import org.json.JSONObject

internal class DefaultAdvertApiRepository(
    private val advertApi: AdvertApi,
    private val advertLoadExceptionFactory: AdvertLoadExceptionFactory,
    private val advertAveragePricesMapper: AdvertAveragePricesMapper
) : AdvertApiRepository {

    override fun getAdvert(advertId: Long, storageId: String) : kz.dalbebex.api.response.Response<Advert> {
        return try {
            val response: retrofit2.Response<JsonNode?> = advertApi.getAdvert(storageId, advertId.toString()).execute()
            val body = response.body()
            // Success needs a 2xx status and a body. A 200 with no body goes to the factory with
            // code 200 and gets the generic message. The node is reserialized to a string so
            // org.json can parse it.
            if (response.isSuccessful && body != null) {
                val jsonObject = JSONObject(response.body().toString())
                kz.dalbebex.api.response.Response(Advert(jsonObject))
            } else {
                kz.dalbebex.api.response.Response(
                    advertLoadExceptionFactory.createException(errorCode = response.raw().code)
                )
            }
        } catch (e: Exception) {
            kz.dalbebex.api.response.Response(e)
        }
    }

    override fun getAdvertAveragePrices(advertId: String): Response<AdvertAveragePrice, Exception> {
        val response = try {
            advertApi.getAdvertAveragePrices(advertId).execute()
        } catch (e: Exception) {
            return Response.Error(e)
        }
        // Only execute is guarded here, so an exception thrown by the mapper reaches the caller.
        val body = response.body()
        return if (response.isSuccessful && body != null) {
            Response.Success(advertAveragePricesMapper.map(body))
        } else {
            Response.Error(advertLoadExceptionFactory.createException(errorCode = response.raw().code))
        }
    }
}
