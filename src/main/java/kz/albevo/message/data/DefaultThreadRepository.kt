/*
 * Fetches the care-service thread id from the network data source and turns it into a Response. A
 * data-source Error is returned unchanged. A missing id or an id of 0 becomes an
 * IllegalArgumentException error. Thrown exceptions are caught, and JSON parse failures are
 * rewrapped as IllegalArgumentException with the parser message.
 */
package kz.albevo.message.data

import com.fasterxml.jackson.core.JsonParseException

import kz.albevo.message.data.api.ThreadNetworkDataSource
import kz.albevo.message.data.model.ApiThreadIdResponse
import kz.albevo.message.domain.ThreadRepository
import kz.albevo.sdk.util.model.Response
import kz.albevo.sdk.util.model.Response.Error
import kz.albevo.sdk.util.model.Response.Success
import kz.albevo.sdk.util.model.getOrNull

/**
 * An id of 0 is treated the same as no id at all.
 */
private const val NO_THREAD_ID = 0L

internal class DefaultThreadRepository(
    private val threadNetworkDataSource: ThreadNetworkDataSource,
) : ThreadRepository {

    override fun getCareServiceThreadId(): Response<Long, Exception> {
        return try {
            val response = threadNetworkDataSource.getCareServiceThreadId()
            if (response is Error) return response

            // A null payload or a null threadId field yields a null threadId, which the check
            // below turns into an Error.
            val threadIdResponse = response.getOrNull() as ApiThreadIdResponse?
            val threadId = threadIdResponse?.threadId?.toLong()

            // ignore threadId equals 0
            return if (threadId == null || threadId == NO_THREAD_ID) {
                Error(IllegalArgumentException("threadId must not be equal null or $NO_THREAD_ID"))
            } else {
                Success(result = threadId)
            }

        } catch (exception: Exception) {
            if (exception is JsonParseException) {
                Error(error = IllegalArgumentException("Unable to parse response ${exception.message}"))
            } else {
                Error(error = exception)
            }
        }
    }
}
