/*
 * Retrofit definition of the GET request for the user's live adverts. Paging and optional text go
 * as query parameters and currency goes as a header.
 */
package kz.albevo.message.conversation.attach.advert.data

import kz.albevo.message.conversation.attach.advert.data.model.OwnAdvertListApiData
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

internal interface OwnAdvertsApiService {

    @GET("user/adverts/live/simple")
    fun getOwnAdverts(
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("text") text: String?,
        @Header("app-currency") currency: String?,
    ): Call<OwnAdvertListApiData>
}
