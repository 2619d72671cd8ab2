/*
 * Implements MapSearchDataSource with no backing service. For any input, search returns an empty
 * list and getAddress an empty string, and neither throws.
 */
package kz.albevo.map.data

import kz.albevo.location.domain.model.GeoPoint
import kz.albevo.map.domain.model.LocationSearchResult

private const val EMPTY_STRING = ""

internal class EmptyMapSearchDataSource : MapSearchDataSource {

    override suspend fun search(
        searchText: String,
        geoPoint: GeoPoint
    ): List<LocationSearchResult> {
        // Searching always finds nothing, whatever the text or point.
        return emptyList()
    }

    override suspend fun getAddress(geoPoint: GeoPoint): String {
        return EMPTY_STRING
    }
}
