/*
 * Creates test adverts and users through the generator service. Each method runs its Call
 * synchronously, wraps an IOException in NetworkError, passes the raw response to
 * RetrofitResponseHandler and maps the handled body with toResult. Errors come back as
 * Response.Error rather than as thrown exceptions.
 */
package kz.albevo.kolespresso.dataGenerator.data

import java.io.IOException

import kz.albevo.kolespresso.dataGenerator.dataModels.AdvertModel
import kz.albevo.kolespresso.dataGenerator.dataModels.AdvertRequestData
import kz.albevo.kolespresso.dataGenerator.dataModels.UserModel
import kz.albevo.kolespresso.dataGenerator.dataModels.UserRequestData
import kz.albevo.kolespresso.dataGenerator.dataModels.toResult
import kz.albevo.kolespresso.dataGenerator.errorHandler.NetworkError
import kz.albevo.kolespresso.dataGenerator.errorHandler.RetrofitError
import kz.albevo.kolespresso.dataGenerator.errorHandler.RetrofitResponseHandler
import kz.albevo.sdk.util.model.Response

internal class DefaultTestDataCreateRepository(
    private val appTestNetworkDataSource: AppTestNetworkDataSource,
    private val responseHandler: RetrofitResponseHandler
) : TestDataCreateRepository {

    /**
     * Blocking call; the result is an AdvertModel that holds the new advert's id, data and owner.
     */
    override fun createTestAdvert(body: AdvertRequestData): Response<AdvertModel, RetrofitError> {
        val response = try {
            appTestNetworkDataSource.createTestAdvert(body).execute()
        } catch (e: IOException) {
            // No response exists in this branch, so the handler is skipped and the error is
            // returned at once.
            return Response.Error(NetworkError(e))
        }

        return try {
            // The toResult for AdvertCreateResponse throws from checkNotNull when the id, data or
            // system_data is missing; that exception is caught here only if it is a RetrofitError.
            Response.Success(responseHandler.handle(response).toResult())
        } catch (e: RetrofitError) {
            Response.Error(e)
        }
    }

    /**
     * Same steps as createTestAdvert, but with the user endpoint and the user models.
     */
    override fun createTestUser(body: UserRequestData): Response<UserModel, RetrofitError> {
        val response = try {
            appTestNetworkDataSource.createTestUser(body).execute()
        } catch (e: IOException) {
            return Response.Error(NetworkError(e))
        }

        return try {
            Response.Success(responseHandler.handle(response).toResult())
        } catch (e: RetrofitError) {
            Response.Error(e)
        }
    }
}
