/*
 * Declares the Retrofit POST calls that send a custom request to a caller-supplied URL, either
 * without a body or with a string-map body.
 */
package kz.dalbebex.message.data

import kz.dalbebex.message.data.model.ApiMessageResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * The data source for custom requests
 */
interface CustomRequestDataSource {

    @POST
    fun sendCustomRequest(@Url url: String): Call<ApiMessageResponse>

    /**
     * The map becomes the request body; the caller picks this call only when it has parameters.
     */
    @POST
    fun sendCustomRequestWithParameters(@Url url: String, @Body parameters: Map<String, String>): Call<ApiMessageResponse>
}
