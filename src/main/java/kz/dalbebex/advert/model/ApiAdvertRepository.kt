/*
 * Loads adverts through AdvertApi by running each call synchronously with execute() and turning
 * the returned body into Advert via an org.json JSONObject. Results come in two Response types:
 * the single-argument Response holds either an Advert or an exception, while the sdk Response
 * splits into Success and Error. Failures are mapped per method: HTTP status codes go through
 * AdvertLoadExceptionFactory, IOException becomes NetworkError, and the batch call hands failure
 * mapping to executeSafely with AbstractExceptionFactory.
 */
package kz.dalbebex.advert.model

import com.fasterxml.jackson.databind.JsonNode
import java.io.IOException
import kz.dalbebex.advert.data.AdvertLoadExceptionFactory
import kz.dalbebex.api.AdvertApi
import kz.dalbebex.api.response.Response
import kz.dalbebex.network.data.extension.executeSafely
import kz.dalbebex.network.exception.AbstractExceptionFactory
import kz.dalbebex.network.exception.NetworkError
import kz.dalbebex.network.exception.RetrofitError
import kz.dalbebex.network.exception.getBodyOrThrow
import kz.dalbebex.objects.Advert
import kz.dalbebex.objects.StorageId
import org.json.JSONObject

class ApiAdvertRepository(private val advertApi: AdvertApi, private val advertLoadExceptionFactory: AdvertLoadExceptionFactory, private val abstractExceptionFactory: AbstractExceptionFactory) :
    AdvertRepository {
    override fun getAdvert(advertId: Long, storageId: String): Response<Advert> {
        return try {
            val response = advertApi.getAdvert(storageId, advertId.toString())
                .execute()
            val responseBody = response.body()
            // A failed status and a null body both become an exception built from the raw HTTP
            // code; anything thrown by the call or by parsing is returned inside Response instead
            // of being thrown.
            if (response.isSuccessful && responseBody != null) {
                // Parsing depends on the body's toString() giving JSON text; if it does not, the
                // resulting JSONException is caught below and returned as an error.
                val jsonAdvert = JSONObject(response.body().toString())
                Response(Advert(jsonAdvert, false))
            } else {
                Response(
                    advertLoadExceptionFactory.createException(
                        response.raw().code()
                    )
                )
            }
        } catch (e: Exception) {
            Response(e)
        }
    }

    override fun getLiveAdvert(advertId: String): kz.albevo.sdk.util.model.Response<Advert, RetrofitError> {
        // Only transport failures of the call itself are reported as a network error
        val response = try {
            // Storage is always StorageId.LIVE here; exceptions from execute() other than
            // IOException are not caught and reach the caller.
            advertApi.getAdvert(StorageId.LIVE.toString(), advertId).execute()
        } catch (e: IOException) {
            return kz.albevo.sdk.util.model.Response.Error(NetworkError(e))
        }
        return try {
            // getBodyOrThrow reports failure as RetrofitError, which becomes Error; a
            // JSONException from parsing is not caught here and propagates.
            kz.albevo.sdk.util.model.Response.Success(JSONObject(response.getBodyOrThrow().toString()).run { Advert(this, false) })
        } catch (e: RetrofitError) {
            kz.albevo.sdk.util.model.Response.Error(e)
        }
    }

    override fun getAdverts(
        storageId: String,
        ids: List<String>
    ): kz.albevo.sdk.util.model.Response<List<Advert>, Exception> {
        return advertApi.getAdverts(storageId = storageId, ids = ids).executeSafely(abstractExceptionFactory).run {
            when(this) {
                is kz.albevo.sdk.util.model.Response.Success -> {
                    val jsonResponse: JsonNode = result
                    // Each array element is written back to text and reparsed with org.json,
                    // keeping the server's order; an empty array gives an empty list.
                    val adverts = mutableListOf<Advert>().apply {
                        repeat(
                            jsonResponse.size()
                        ) { index ->
                            JSONObject(jsonResponse.get(index).toString())
                                .run { Advert(this, false) }
                                .also { add(it) }
                        }
                    }
                    kz.albevo.sdk.util.model.Response.Success(result = adverts)
                }

                is kz.albevo.sdk.util.model.Response.Error -> {
                    // Rewrapped because the Success type differs (List<Advert> instead of
                    // JsonNode), while the error passes through unchanged.
                    kz.albevo.sdk.util.model.Response.Error(error = error)
                }
            }
        }
    }
}
