/*
 * Declares the Retrofit POST call for token registration; the full target URL and the query
 * parameters are supplied with each call.
 */
package kz.albevo.pushsubscriber.data.api

import kz.albevo.pushsubscriber.data.model.CreatePushResponse
import retrofit2.Call
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

internal interface CreatePushApiClient {

    @POST
    fun createPush(
        @Url url: String,
        @QueryMap params: Map<String, String>
    ): Call<CreatePushResponse>
}
