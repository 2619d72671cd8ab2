/*
 * Fetches the care service thread id by running the Retrofit call synchronously and converting the
 * result with asNewResponse.
 */
package kz.albevo.message.data.api

import kz.albevo.message.data.model.ApiThreadIdResponse
import kz.albevo.message.extension.asNewResponse

/** Executes threads related API calls. */
internal class ThreadNetworkDataSource(
    private val retrofitThreadApiService: RetrofitThreadApiService,
    private val apiErrorExceptionFactory: ApiErrorExceptionFactory
) {

    /**
     * Blocks the calling thread until the request finishes. An IOException from execute is not
     * caught here and reaches the caller.
     */
    fun getCareServiceThreadId():
        kz.albevo.sdk.util.model.Response<ApiThreadIdResponse, Exception> {
        return retrofitThreadApiService
            .getCareServiceThreadId()
            .execute()
            .asNewResponse(apiErrorExceptionFactory)
    }
}
