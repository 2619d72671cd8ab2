/*
 * Retrofit endpoint that form-posts the top-up amount and returns the cabinet payment methods
 * offered for that amount.
 */
package kz.albevo.payments.data.network

import kz.albevo.payments.data.models.ApiPaymentMethods
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface BalanceFillMethodsNetworkDataSource {

    @FormUrlEncoded
    @POST("v2/getCabinetPaymentMethods.json")
    fun getPaymentMethods(
        @Field("amount") amount: Long
    ): Call<ApiPaymentMethods>

}
