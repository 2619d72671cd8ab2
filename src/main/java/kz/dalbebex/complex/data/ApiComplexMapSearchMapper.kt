/*
 * Converts an API complex map search response into domain models with no null fields. map handles
 * the top level, then mapClusters walks each cluster and calls the info, location and geo point
 * mappers for its nested objects. Every missing string becomes empty, and every missing number
 * becomes zero of its type.
 */
package kz.dalbebex.complex.data

import kz.dalbebex.complex.data.model.ApiComplexCluster
import kz.dalbebex.complex.data.model.ApiComplexInfo
import kz.dalbebex.complex.data.model.ApiComplexLocation
import kz.dalbebex.complex.data.model.ApiComplexMapSearch
import kz.dalbebex.complex.data.model.ApiGeoPoint
import kz.dalbebex.complex.domain.model.ComplexClusterViewData
import kz.dalbebex.complex.domain.model.ComplexInfo
import kz.dalbebex.complex.domain.model.ComplexLocation
import kz.dalbebex.complex.domain.model.ComplexMapSearch
import kz.dalbebex.complex.domain.model.GeoPoint

private const val DEFAULT_DOUBLE_VALUE = 0.0
private const val DEFAULT_INT_VALUE = 0
private const val DEFAULT_LONG_VALUE = 0L

class ApiComplexMapSearchMapper {

    fun map(value: ApiComplexMapSearch): ComplexMapSearch {
        return ComplexMapSearch(
            results = mapClusters(value.results),
            complexTotalNumber = value.complexTotalNumber ?: DEFAULT_INT_VALUE
        )
    }

    /**
     * A missing cluster list maps to an empty list. Each present cluster maps to one view data
     * entry, in the same order.
     */
    private fun mapClusters(clusters: List<ApiComplexCluster>?): List<ComplexClusterViewData> {
        if (clusters == null) return emptyList()
        return clusters.map {
            ComplexClusterViewData(
                id = it.id.orEmpty(),
                type = it.type.orEmpty(),
                number = it.number ?: DEFAULT_INT_VALUE,
                complexInfo = mapComplexInfo(it.apiComplexInfo),
                complexLocation = mapComplexLocation(it.apiComplexLocation)
            )
        }
    }

    /**
     * A null info object still yields a ComplexInfo, with empty geoHash and iconContent and
     * complexId 0L.
     */
    private fun mapComplexInfo(apiComplexInfo: ApiComplexInfo?): ComplexInfo {
        return ComplexInfo(
            geoHash = apiComplexInfo?.geoHash.orEmpty(),
            complexId = apiComplexInfo?.complexId ?: DEFAULT_LONG_VALUE,
            iconContent = apiComplexInfo?.iconContent.orEmpty()
        )
    }

    /**
     * A null location gives an empty type and passes null on to mapGeoPoint.
     */
    private fun mapComplexLocation(apiComplexLocation: ApiComplexLocation?): ComplexLocation {
        return ComplexLocation(
            type = apiComplexLocation?.type.orEmpty(),
            geoPoint = mapGeoPoint(apiComplexLocation?.apiGeoPoint)
        )
    }

    /**
     * A missing point or coordinate becomes 0.0, so a cluster without a location lands at latitude
     * 0.0, longitude 0.0.
     */
    private fun mapGeoPoint(apiGeoPoint: ApiGeoPoint?): GeoPoint {
        return GeoPoint(
            latitude = apiGeoPoint?.latitude ?: DEFAULT_DOUBLE_VALUE,
            longitude = apiGeoPoint?.longitude ?: DEFAULT_DOUBLE_VALUE
        )
    }
}
