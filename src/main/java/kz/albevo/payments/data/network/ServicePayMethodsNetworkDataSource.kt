/*
 * Retrofit endpoint that form-posts an advert's id, storage and service, plus every entry of the
 * services map, to fetch its payment methods.
 */
package kz.albevo.payments.data.network

import kz.albevo.payments.data.models.ApiPaymentMethods
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ServicePayMethodsNetworkDataSource {

    @FormUrlEncoded
    @POST("v2/getAdvertPaymentMethods.json")
    fun getPaymentMethods(
        @Field("id") id: Long,
        @Field("storage") storage: String,
        @Field("service") service: String,
        @Field("messageId") messageId: Long?,
        @Field("resetViews") resetViews: Int?,
        @FieldMap services: Map<String, String>
    ): Call<ApiPaymentMethods>

}
