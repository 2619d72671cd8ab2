/*
 * Contract for map lookups: a suspending text search near a geographic point, and a synchronous
 * mapping of coordinates to an optional string.
 */
package kz.dalbebex.post.domain.address

import kz.albevo.location.domain.model.GeoPoint
import kz.albevo.map.domain.model.LocationSearchResult
import kz.albevo.sdk.util.model.Response

interface AddressMapRepository {
    suspend fun search(searchText: String, geoPoint: GeoPoint): Response<List<LocationSearchResult>, Exception>
    fun getMappedCoordinates(lat: Double, lon: Double): String?
}
