/*
 * Declares the card payment POST whose path and query come from a caller-supplied URL, so the host
 * can vary per call.
 */
package kz.albevo.payments.servicepay.data

import kz.albevo.payments.data.models.ApiPaymentResult
import retrofit2.Call
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap

interface PaymentNetworkDataSource {

    /**
     * With encoded = true the path is inserted as given, so slashes inside it are not escaped.
     */
    @POST("/{url_without_host}")
    fun makeCardPayment(
        @Path("url_without_host", encoded = true) urlWithoutHost: String,
        @QueryMap queryParameters: Map<String, String>
    ): Call<ApiPaymentResult>
}
