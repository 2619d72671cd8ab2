/*
 * Retrofit endpoint that posts to a URL given on each call and parses the reply as a payment
 * result.
 */
package kz.albevo.payments.data.network

import kz.albevo.payments.data.models.ApiPaymentResult
import retrofit2.Call
import retrofit2.http.POST
import retrofit2.http.Url

internal interface CardPaymentNetworkDataSource {

    @POST
    fun makeCardPayment(@Url url: String): Call<ApiPaymentResult>

}
