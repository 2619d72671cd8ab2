package kz.albevo.message.data.api

import kz.albevo.message.data.model.ApiClientTokenResponse
import kz.albevo.message.data.model.ApiCredentialsForThreadsResponse

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** API service encapsulating the Retrofit implementation for WS. */
interface RetrofitWebSocketApiService {


    /** Gets a token for the client. */
    @GET("v2/messages/getTokenForClient.json")
    fun getTokenForClient(): Call<ApiClientTokenResponse>

    /** Gets credentials for the given client and thread channels. */
    @POST("v2/messages/getCredentialsForThreads.json")
    fun getCredentialsForThreads(
        @Query("client") client: String,
        @Query("channels[]") channels: List<String>
    ): Call<ApiCredentialsForThreadsResponse>
}
