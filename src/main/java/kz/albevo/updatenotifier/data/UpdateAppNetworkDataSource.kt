/*
 * Retrofit GET to /isValidVersion.json that sends every map entry as a query parameter and returns
 * an UpdateMessageResponse call.
 */
package kz.albevo.updatenotifier.data

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface UpdateAppNetworkDataSource {

    @GET("/isValidVersion.json")
    fun getStartupMessage(@QueryMap data: Map<String, @JvmSuppressWildcards Any>): Call<UpdateMessageResponse>
}
