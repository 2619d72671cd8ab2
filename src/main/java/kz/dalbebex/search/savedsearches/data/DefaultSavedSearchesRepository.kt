/*
 * Implements the saved-searches repository on top of two Retrofit interfaces: creating a search
 * goes through the app data source, while delete, notification and merge calls go through the API
 * data source. Each call is run with executeSafely and its Response is handled in two stages: a
 * failed call becomes an error result chosen by exception type, and a received body is judged by
 * its isSuccess flag before the matching mapper runs.
 */
package kz.dalbebex.search.savedsearches.data

import kz.albevo.sdk.util.model.Response
import kz.dalbebex.api.exception.ResponseException
import kz.dalbebex.network.data.extension.executeSafely
import kz.dalbebex.network.exception.AbstractExceptionFactory
import kz.dalbebex.search.savedsearches.data.model.SavedSearchesResponse
import kz.dalbebex.search.savedsearches.domain.SavedSearchesRepository
import kz.dalbebex.search.savedsearches.domain.model.SavedSearchesErrorResult
import kz.dalbebex.search.savedsearches.domain.model.SavedSearchesSuccessResult

class DefaultSavedSearchesRepository(
    private val savedSearchesApiDataSource: SavedSearchesApiDataSource,
    private val savedSearchesAppDataSource: SavedSearchesAppDataSource,
    private val savedSearchesSuccessResponseMapper: SavedSearchesSuccessResponseMapper,
    private val savedSearchesErrorResponseMapper: SavedSearchesErrorResponseMapper,
    private val exceptionFactory: AbstractExceptionFactory
) : SavedSearchesRepository {

    override fun createSavedSearch(
        geoIds: List<String>,
        queryParams: Map<String, Any>
    ): Response<SavedSearchesSuccessResult, SavedSearchesErrorResult> {
        // Only this method uses the app data source; geoIds and queryParams are passed on
        // unchanged, so the Retrofit annotations there decide how they are encoded.
        return when (val response = savedSearchesAppDataSource.createSavedSearch(geoIds, queryParams).executeSafely(exceptionFactory)) {
            is Response.Success -> getMappedResponse(savedSearchesResponse = response.result)
            is Response.Error -> Response.Error(error = getSavedSearchesError(response.error))
        }
    }

    override fun deleteSearch(id: Int): Response<SavedSearchesSuccessResult, SavedSearchesErrorResult> {
        return when (val response = savedSearchesApiDataSource.deleteSearch(id).executeSafely(exceptionFactory)) {
            is Response.Success -> getMappedResponse(savedSearchesResponse = response.result)
            is Response.Error -> Response.Error(error = getSavedSearchesError(response.error))
        }
    }

    override fun toggleNotifications(
        id: Int,
        notificationsEnabled: Int
    ): Response<SavedSearchesSuccessResult, SavedSearchesErrorResult> {
        return when (val response = savedSearchesApiDataSource.toggleNotifications(id, notificationsEnabled).executeSafely(exceptionFactory)) {
            is Response.Success -> getMappedResponse(savedSearchesResponse = response.result)
            is Response.Error -> Response.Error(error = getSavedSearchesError(response.error))
        }
    }

    override fun extendNotifications(id: Int): Response<SavedSearchesSuccessResult, SavedSearchesErrorResult> {
        return when (val response = savedSearchesApiDataSource.extendNotifications(id).executeSafely(exceptionFactory)) {
            is Response.Success -> getMappedResponse(savedSearchesResponse = response.result)
            is Response.Error -> Response.Error(error = getSavedSearchesError(response.error))
        }
    }

    /**
     * Unlike the other methods, a received body never becomes an error here: a body with isSuccess
     * false returns Success(false), and only a failure from executeSafely yields Response.Error.
     */
    override fun mergeSavedSearchMessages(): Response<Boolean, SavedSearchesErrorResult> {
        return when (val response = savedSearchesApiDataSource.mergeSavedSearchesMessages().executeSafely(exceptionFactory)) {
            is Response.Success -> Response.Success(result = response.result.isSuccess)
            is Response.Error -> Response.Error(error = getSavedSearchesError(response.error))
        }
    }

    /**
     * A received body still carries the server's verdict, so a call that succeeded can still
     * return Response.Error: isSuccess true maps to id and title, and false maps to the error
     * fields.
     */
    private fun getMappedResponse(savedSearchesResponse: SavedSearchesResponse): Response<SavedSearchesSuccessResult, SavedSearchesErrorResult> {
        return if (savedSearchesResponse.isSuccess) {
            Response.Success(result = savedSearchesSuccessResponseMapper.map(savedSearchesResponse))
        } else {
            Response.Error(error = savedSearchesErrorResponseMapper.map(savedSearchesResponse))
        }
    }

    /**
     * Only NoConnectionException gets its own result; every other exception, including other
     * ResponseException kinds, becomes the default error, so callers can tell just these two cases
     * apart by errorCode.
     */
    private fun getSavedSearchesError(error: Exception): SavedSearchesErrorResult {
        return when (error) {
            is ResponseException.NoConnectionException -> getNoConnectionError()
            else -> getDefaultSavedSearchesError()
        }
    }

    /**
     * Code 0 with empty fields is the same value the error mapper builds from a body that has no
     * error fields, so callers see both cases alike.
     */
    private fun getDefaultSavedSearchesError(): SavedSearchesErrorResult {
        return SavedSearchesErrorResult(
            errorCode = 0,
            errorText = "",
            description = "",
            errorMap = mapOf()
        )
    }

    /**
     * errorCode -1 marks a lost connection and is the only field that differs from the default
     * error.
     */
    private fun getNoConnectionError(): SavedSearchesErrorResult {
        return SavedSearchesErrorResult(
            errorCode = -1,
            errorText = "",
            description = "",
            errorMap = mapOf()
        )
    }
}
