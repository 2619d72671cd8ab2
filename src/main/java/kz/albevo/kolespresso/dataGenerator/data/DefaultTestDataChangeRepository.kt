/*
 * Changes an existing test advert through the generator service and returns the outcome as a
 * Response, not as an exception. A transport failure or a handler rejection becomes
 * Response.Error; a handled body becomes Response.Success.
 */
package kz.albevo.kolespresso.dataGenerator.data

import java.io.IOException

import kz.albevo.kolespresso.dataGenerator.dataModels.ChangeAdvertModel
import kz.albevo.kolespresso.dataGenerator.dataModels.ChangeAdvertRequest
import kz.albevo.kolespresso.dataGenerator.dataModels.toResult
import kz.albevo.kolespresso.dataGenerator.errorHandler.NetworkError
import kz.albevo.kolespresso.dataGenerator.errorHandler.RetrofitError
import kz.albevo.kolespresso.dataGenerator.errorHandler.RetrofitResponseHandler
import kz.albevo.sdk.util.model.Response

/**
 * Needs the Retrofit interface and the handler that checks a raw response.
 */
internal class DefaultTestDataChangeRepository(
    private val appTestNetworkDataSource: AppTestNetworkDataSource,
    private val responseHandler: RetrofitResponseHandler
) : TestDataChangeRepository {

    override fun changeAdvertParameters(body: ChangeAdvertRequest): Response<ChangeAdvertModel, RetrofitError> {
        // execute() blocks the calling thread, so call this method off the main thread.
        val response = try {
            appTestNetworkDataSource.changeTestAdvert(body).execute()
        } catch (e: IOException) {
            // Returns early so that an I/O failure never reaches the handler; NetworkError wraps
            // the cause.
            return Response.Error(NetworkError(e))
        }

        return try {
            // handle runs before toResult, so a rejected response is never mapped.
            Response.Success(responseHandler.handle(response).toResult())
        } catch (e: RetrofitError) {
            // Only RetrofitError is caught here; other exceptions pass to the caller.
            Response.Error(e)
        }
    }
}
