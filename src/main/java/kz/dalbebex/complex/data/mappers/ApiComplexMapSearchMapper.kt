/*
 * Turns an ApiComplexMapSearch into a ComplexMapSearch by walking its tree from the top down. map
 * calls mapClusters, which builds a ComplexInfo and a ComplexLocation for each cluster, and
 * mapComplexLocation then builds a GeoPoint. Every level accepts null input and puts empty
 * strings, zeros or empty lists in its place. A missing nested object still yields a default
 * child, so the result holds no nulls.
 */
package kz.dalbebex.complex.data.mappers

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

private const val DEFAULT_LONG_VALUE = 0L

private const val DEFAULT_INT_VALUE = 0

class ApiComplexMapSearchMapper {

    /**
     * complexTotalNumber is taken from the response on its own and falls back to 0, so it need not
     * equal the size of results.
     */
    fun map(value: ApiComplexMapSearch) = ComplexMapSearch(
        results = mapClusters(value.results),
        complexTotalNumber = value.complexTotalNumber ?: DEFAULT_INT_VALUE
    )

    private fun mapClusters(clusters: List<ApiComplexCluster>?): List<ComplexClusterViewData> {
        // A null list gives an empty list. No cluster is ever filtered out, so the output has one
        // entry per input cluster.
        return clusters?.map { cluster ->
            ComplexClusterViewData(
                id = cluster.id.orEmpty(),
                type = cluster.type.orEmpty(),
                number = cluster.number ?: DEFAULT_INT_VALUE,
                complexInfo = mapComplexInfo(cluster.apiComplexInfo),
                complexLocation = mapComplexLocation(cluster.apiComplexLocation)
            )
        } ?: emptyList()
    }

    /**
     * A cluster without info still gets a ComplexInfo with an empty geoHash, a soldCount of 0 and
     * a complexId of 0.
     */
    private fun mapComplexInfo(apiComplexInfo: ApiComplexInfo?) = ComplexInfo(
        geoHash = apiComplexInfo?.geoHash.orEmpty(),
        soldCount = apiComplexInfo?.soldCount ?: DEFAULT_INT_VALUE,
        complexId = apiComplexInfo?.complexId ?: DEFAULT_LONG_VALUE,
        iconContent = apiComplexInfo?.iconContent.orEmpty()
    )

    private fun mapComplexLocation(apiComplexLocation: ApiComplexLocation?) = ComplexLocation(
        type = apiComplexLocation?.type.orEmpty(),
        geoPoint = mapGeoPoint(apiComplexLocation?.apiGeoPoint)
    )

    /**
     * A missing point, or a missing coordinate, becomes 0.0 rather than failing the whole mapping.
     */
    private fun mapGeoPoint(apiGeoPoint: ApiGeoPoint?) = GeoPoint(
        latitude = apiGeoPoint?.latitude ?: DEFAULT_DOUBLE_VALUE,
        longitude = apiGeoPoint?.longitude ?: DEFAULT_DOUBLE_VALUE
    )
}
