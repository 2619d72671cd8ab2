/*
 * Retrofit service that posts a bid as a form-encoded request to SAVE_BID.
 */
package kz.dalbebex.ordercall.data

import kz.dalbebex.ordercall.data.model.OrderCallData
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface OrderCallSourceManager {

    /**
     * The arguments are sent as the id, phone and isLayout form fields, and the response body
     * decodes as OrderCallData.
     */
    @FormUrlEncoded
    @POST(SAVE_BID)
    fun saveBid(
            @Field("id") newBuildingId: String,
            @Field("phone") phone: String,
            @Field("isLayout") isLayout: String
    ): Call<OrderCallData>

}
