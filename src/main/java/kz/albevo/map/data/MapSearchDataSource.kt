/*
 * Covers text search near a point and address lookup for a point. The declared IOException is what
 * DefaultMapSearchRepository turns into Response.Error.
 */
package kz.albevo.map.data

import java.io.IOException

import kz.albevo.location.domain.model.GeoPoint
import kz.albevo.map.domain.model.LocationSearchResult

interface MapSearchDataSource {

    @Throws(IOException::class)
    suspend fun search(
        searchText: String,
        geoPoint: GeoPoint
    ): List<LocationSearchResult>

    @Throws(IOException::class)
    suspend fun getAddress(geoPoint: GeoPoint): String
}
