/*
 * Retrofit endpoint that posts to a URL given on each call and returns the reply as an untyped
 * map.
 */
package kz.albevo.payments.data.network

import retrofit2.Call
import retrofit2.http.POST
import retrofit2.http.Url

interface KaspiPaymentNetworkDataSource {

    @POST
    fun getKaspiPaymentData(@Url kaspiPaymentRequestUrl: String): Call<Map<String, Any>>

}
