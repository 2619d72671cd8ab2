/*
 * Retrofit service for a form-encoded POST to SAVE_BID that sends id, phone and isLayout as string
 * fields; the reply body maps to OrderCallData.
 */
package kz.dalbebex.advert.detail.data

import kz.dalbebex.advert.detail.data.model.OrderCallData
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

internal interface OrderCallSourceManager {

    @FormUrlEncoded
    @POST(SAVE_BID)
    fun saveBid(@Field("id") newBuildingId: String,
                @Field("phone") phone: String,
                @Field("isLayout") isLayout: String): Call<OrderCallData>
}
