/*
 * Puts the local data source behind the domain repository and turns each call into a Response. A
 * result becomes Success, and any thrown Exception becomes Error. A JsonParseException is replaced
 * by an IllegalArgumentException that carries its message, and every other exception is passed on
 * unchanged.
 */
package kz.albevo.message.conversation.attach.location.data

import com.fasterxml.jackson.core.JsonParseException
import kz.albevo.message.conversation.attach.location.domain.AttachLocationRepository
import kz.albevo.sdk.util.model.Response

/**
 *
 * - Репозиторий для поисковых запросов при выборе локации.
 *
 **/
internal class DefaultAttachLocationRepository(
    private val localDataSource: AttachLocationLocalDataSource
) : AttachLocationRepository {

    override fun getSavedSearchQueries(): Response<List<String>, Exception> {
        return try {
            Response.Success(localDataSource.getSearchQueries())
        } catch (ex: Exception) {
            if (ex is JsonParseException) {
                Response.Error<Exception>(error = IllegalArgumentException("Unable to parse response ${ex.message}"))
            } else {
                Response.Error<Exception>(error = ex)
            }
        }
    }

    override fun saveSearchQuery(query: String): Response<Unit, Exception> {
        return try {
            // Success is returned only after the add finishes without throwing.
            localDataSource.addSearchQuery(query = query)
            Response.Success(result = Unit)
        } catch (ex: Exception) {
            if (ex is JsonParseException) {
                Response.Error(error = IllegalArgumentException("Unable to parse response ${ex.message}"))
            } else {
                Response.Error(error = ex)
            }
        }
    }
}
