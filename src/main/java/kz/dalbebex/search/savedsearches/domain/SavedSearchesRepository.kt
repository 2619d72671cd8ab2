/*
 * Contract for the saved-search backend; each call returns a Response holding either a success
 * value or a SavedSearchesErrorResult, and the use cases branch on which one it is.
 */
package kz.dalbebex.search.savedsearches.domain

import kz.albevo.sdk.util.model.Response
import kz.dalbebex.search.savedsearches.domain.model.SavedSearchesErrorResult
import kz.dalbebex.search.savedsearches.domain.model.SavedSearchesSuccessResult

internal interface SavedSearchesRepository {

    fun createSavedSearch(
        geoIds: List<String>,
        queryParams: Map<String, Any>,
    ): Response<SavedSearchesSuccessResult, SavedSearchesErrorResult>

    fun deleteSearch(
        id: Int,
    ): Response<SavedSearchesSuccessResult, SavedSearchesErrorResult>

    /**
     * notificationsEnabled is an integer flag rather than a Boolean, and the disable use case
     * passes 0.
     */
    fun toggleNotifications(
        id: Int,
        notificationsEnabled: Int,
    ): Response<SavedSearchesSuccessResult, SavedSearchesErrorResult>

    fun extendNotifications(
        id: Int,
    ): Response<SavedSearchesSuccessResult, SavedSearchesErrorResult>

    fun mergeSavedSearchMessages(): Response<Boolean, SavedSearchesErrorResult>
}
