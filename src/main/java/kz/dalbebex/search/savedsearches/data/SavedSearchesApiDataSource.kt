/*
 * Declares the Retrofit calls that delete a saved search, change or extend its notifications, and
 * merge saved-search messages. Each method returns an unexecuted Call of SavedSearchesResponse for
 * the repository to run, and every argument goes into the query string even though all requests
 * are POSTs.
 */
package kz.dalbebex.search.savedsearches.data

import kz.dalbebex.search.savedsearches.data.model.SavedSearchesResponse
import retrofit2.Call
import retrofit2.http.POST
import retrofit2.http.Query

interface SavedSearchesApiDataSource {

    @POST("/v1/savedSearches/delete.json")
    fun deleteSearch(
        @Query("id") id: Int
    ): Call<SavedSearchesResponse>

    @POST("/v1/savedSearches/toggleNotifications.json")
    fun toggleNotifications(
        @Query("id") id: Int,
        @Query("notificationsEnabled") notificationsEnabled: Int
    ): Call<SavedSearchesResponse>

    @POST("/v1/savedSearches/extendNotifications.json")
    fun extendNotifications(
        @Query("id") id: Int
    ): Call<SavedSearchesResponse>

    @POST("/v1/savedSearches/merge.json")
    fun mergeSavedSearchesMessages(): Call<SavedSearchesResponse>
}
