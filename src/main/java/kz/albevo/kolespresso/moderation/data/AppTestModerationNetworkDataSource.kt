/*
 * Retrofit declarations of two moderation POST calls; both pass id and storageId as query
 * parameters, and storageId defaults to "temp".
 */
package kz.albevo.kolespresso.moderation.data

import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Query

interface AppTestModerationNetworkDataSource {

    @FormUrlEncoded
    @POST("v1/moderation/deleteText.json")
    fun deleteAdvert(
        @FieldMap fields: Map<String, String>,
        @Query("id") advertId: Long?,
        @Query("storageId") storageId: String = "temp"
    ): Call<DeletedAdvertResponse>

    /**
     * This call has no form body, and a null advertId leaves id out of the URL.
     */
    @POST("v1/moderation/rejectText.json")
    fun rejectAdvert(
        @Query("id") advertId: Long?,
        @Query("storageId") storageId: String = "temp"
    ): Call<RejectedAdvertResponse>
}
