/*
 * Declares the single Retrofit call that creates a saved search; Retrofit repeats the geo_id query
 * key once for each list element and adds each map entry as its own query parameter.
 */
package kz.dalbebex.search.savedsearches.data

import kz.dalbebex.search.savedsearches.data.model.SavedSearchesResponse
import retrofit2.Call
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface SavedSearchesAppDataSource {
    @POST("/savedSearches/create")
    fun createSavedSearch(
        @Query("params[query][data][map.geo_id][]") geoIds: List<String>,
        @QueryMap queryParams: Map<String, @JvmSuppressWildcards Any>
    ): Call<SavedSearchesResponse>
}
