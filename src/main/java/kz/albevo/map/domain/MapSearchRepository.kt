/*
 * Declares two suspending map lookups: a text search tied to a GeoPoint, and an address lookup for
 * a GeoPoint. Each returns a Response carrying either its result or an Exception.
 */
package kz.albevo.map.domain

import kz.albevo.location.domain.model.GeoPoint
import kz.albevo.map.domain.model.LocationSearchResult
import kz.albevo.sdk.util.model.Response

interface MapSearchRepository {

    suspend fun search(
        searchText: String,
        geoPoint: GeoPoint
    ): Response<List<LocationSearchResult>, Exception>

    /**
     * returns the address for the given coordinates
     */
    suspend fun getAddress(
        geoPoint: GeoPoint,
    ): Response<String, Exception>
}
