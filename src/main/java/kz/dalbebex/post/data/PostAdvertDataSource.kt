/*
 * Retrofit declaration of a form-encoded POST to /a/new, with advert fields in the body and id and
 * categoryId in the query.
 */
package kz.dalbebex.post.data

import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Query

interface PostAdvertDataSource {
    @FormUrlEncoded
    @POST("/a/new")
    fun postAdvert(
        @Query("id") advertId: String?,
        @Query("categoryId") categoryId: Int,
        @FieldMap params: Map<String, String>
    ): Call<PostNewAdvertResponse>
}
