/*
 * Fetches the startup update message with a blocking network call and turns every outcome into a
 * Response. Transport failures, HTTP error codes and successful bodies each take their own branch.
 * The mapper converts successful bodies into the domain model, and the exception factory turns
 * each failure into a ResponseException.
 */
package kz.albevo.updatenotifier.data

import java.io.IOException
import kz.albevo.sdk.util.Logger
import kz.albevo.sdk.util.model.Response
import kz.albevo.updatenotifier.data.mappers.UpdateMessageResponseMapper
import kz.albevo.updatenotifier.domain.UpdateMessage

private val TAG = Logger.makeLogTag("DefaultUpdateAppDataSource")

/**
 * [UpdateAppDataSource] requests [UpdateMessage] from server using [UpdateAppNetworkDataSource]
 * and mapping response to domain model by [UpdateMessageResponseMapper]
 * */
class DefaultUpdateAppDataSource(
    private val updateAppNetworkDataSource: UpdateAppNetworkDataSource,
    private val updateMessageResponseMapper: UpdateMessageResponseMapper,
    private val retrofitExceptionFactory: RetrofitExceptionFactory
) : UpdateAppDataSource {

    override fun getStartupMessage(requestData: Map<String, Any>): Response<UpdateMessage, Exception> {
        // Only IOException and IllegalArgumentException are caught here, so any other exception
        // thrown by execute propagates to the caller.
        val response = try {
            updateAppNetworkDataSource
                .getStartupMessage(requestData)
                .execute()!!

        } catch (exception: IOException) {
            Logger.d(TAG, exception.localizedMessage, exception)
            // Transport failures have no status code, so the message-only overload yields a
            // ServerResponseException, with a generic text when the message is blank.
            return Response.Error(retrofitExceptionFactory.createException(exception.localizedMessage))

        } catch (exception: IllegalArgumentException) {
            Logger.d(TAG, exception.localizedMessage, exception)
            return Response.Error(retrofitExceptionFactory.createException(exception.localizedMessage))
        }

        // isSuccessful means a 2xx code. For example, a 404 takes the else branch and becomes a
        // NotFoundException.
        if (response.isSuccessful) {
            val result = updateMessageResponseMapper.map(response.body()!!)
            return Response.Success(result)
        } else {
            // The raw error body text is preferred over the HTTP reason phrase, which is used only
            // when there is no error body.
            val serverMessage = response.errorBody()?.string() ?: response.message()
            val statusCode = response.code()
            return Response.Error(retrofitExceptionFactory.createException(statusCode, serverMessage))
        }
    }

    private fun <T> unpackRetrofitResponse(
        response: retrofit2.Response<T>,
        onSuccess: (T) -> Unit,
        onFail: (String, Int) -> Unit
    ) {
        if (response.isSuccessful) {
            onSuccess(response.body()!!)
        } else {
            val serverMessage = response.errorBody()?.string() ?: response.message()
            val statusCode = response.code()
            onFail(serverMessage, statusCode)
        }
    }
}
