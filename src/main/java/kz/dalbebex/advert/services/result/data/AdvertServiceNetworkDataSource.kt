/*
 * Retrofit endpoint for an advert's successful-state data: returns an unexecuted GET Call whose
 * body is parsed into ApiAdvertService.
 */
package kz.dalbebex.advert.services.result.data

import kz.dalbebex.advert.services.result.data.model.ApiAdvertService
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

internal interface AdvertServiceNetworkDataSource {

    @GET("/a/getSuccessfulState")
    fun getAdvertService(
        @Query("id") advertId: String,
        @Query("mode") mode: String
    ): Call<ApiAdvertService>

}
