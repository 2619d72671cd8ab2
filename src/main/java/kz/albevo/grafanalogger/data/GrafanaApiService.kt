/*
 * Declares the Retrofit call that posts a raw body to v1/send under the client's base URL.
 */
package kz.albevo.grafanalogger.data

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

internal interface GrafanaApiService {

    @POST("v1/send")
    fun send(@Body data: RequestBody): Call<ResponseBody>
}
