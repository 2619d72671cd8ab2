/*
 * Declares the Retrofit request that fetches the guide articles tied to one advert.
 */
package kz.dalbebex.bff.gidcarousel.data

import kz.dalbebex.bff.gidcarousel.data.model.ApiArticle
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface GidCarouselNetworkDataSource {
    @GET("content/guideByAdvert")
    fun getArticles(
        @Query("advertId") advertId: String,
    ): Call<List<ApiArticle>>
}
