/*
 * Retrofit interface that builds, without executing, a call for the related adverts of one advert
 * id, sent as the id query parameter.
 */
package kz.dalbebex.bff.relatedadverts.data

import kz.dalbebex.bff.relatedadverts.data.model.ApiRelatedAdvert
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface RelatedAdvertsNetworkDataSource {
    @GET("/a/getRelatedAdverts")
    fun getRelatedAdverts(
        @Query("id") advertId: String
    ): Call<List<ApiRelatedAdvert>>
}
