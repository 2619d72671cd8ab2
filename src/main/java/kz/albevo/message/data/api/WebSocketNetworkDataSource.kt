/*
 * Wraps two blocking Retrofit calls, one for a client token and one for thread credentials, and
 * turns each raw HTTP response into a Response through asNewResponse with the shared
 * ApiErrorExceptionFactory. Both methods run on the calling thread, because execute() waits for
 * the server.
 */
package kz.albevo.message.data.api

import java.io.IOException

import kz.albevo.message.data.model.ApiClientTokenResponse
import kz.albevo.message.data.model.ApiCredentialsForThreadsResponse
import kz.albevo.message.extension.asNewResponse
import kz.albevo.sdk.util.model.Response

class WebSocketNetworkDataSource(
    private val retrofitWebSocketApiService: RetrofitWebSocketApiService,
    private val apiErrorExceptionFactory: ApiErrorExceptionFactory,
) {

    @Throws(IOException::class)
    fun getTokenForClient(): Response<ApiClientTokenResponse, Exception> {
        // A transport failure in execute() surfaces as the declared IOException. A null response
        // is turned into an IllegalStateException below.
        val response = retrofitWebSocketApiService.getTokenForClient().execute()
        return response?.asNewResponse(apiErrorExceptionFactory)
            ?: throw IllegalStateException("Could not receive response")
    }

    @Throws(IOException::class)
    fun getCredentialsForThreads(
        client: String,
        channel: String,
    ): Response<ApiCredentialsForThreadsResponse, Exception> {
        // The single channel is sent as a one-element list, which is the shape the service call
        // takes.
        val response = retrofitWebSocketApiService.getCredentialsForThreads(
            client,
            listOf(channel),
        ).execute()

        return response?.asNewResponse(apiErrorExceptionFactory)
            ?: throw IllegalStateException("Could not receive response")
    }

}
