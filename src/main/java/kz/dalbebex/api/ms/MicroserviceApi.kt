package kz.dalbebex.api.ms

import com.fasterxml.jackson.databind.JsonNode
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Paths are relative to the Retrofit base URL, so they must keep their trailing slash.
 */
interface MicroserviceApi {

    /**
     * <p>Достать количество просмотров объявления.</p>
     * <p>Метод: [GET].</p>
     *
     * @param advertId ID объявления. [String]
     * @return Количество просмотров конкретного объявления. [Call] => [JsonNode].
     */
    @GET("dalbebex/live/{id}/")
    fun getAdvertViewsCount(@Path("id") advertId: String?): Call<JsonNode>

    /**
     * Each map entry is sent as one form field. Retrofit rejects null keys or values in a field
     * map.
     */
    @FormUrlEncoded
    @POST("dalbebex/live/bulk/")
    fun postAdvertViews(@FieldMap views: Map<String, Int>): Call<MSViewsResult>
}
