/*
 * Converts the deserialized cluster response into the domain AdvertClusters model. The status is
 * passed through, and each cluster's nullable fields are replaced with non-null values.
 */
package kz.dalbebex.search.results.map.data

import kz.dalbebex.search.results.map.data.model.ApiAdvertCluster
import kz.dalbebex.search.results.map.data.model.ApiAdvertClusters
import kz.dalbebex.search.results.map.domain.model.AdvertClusterViewData
import kz.dalbebex.search.results.map.domain.model.AdvertClusters

class ApiAdvertClustersMapper {
    /**
     * A null groups list stays null rather than becoming an empty list, and status is copied
     * unchanged.
     */
    fun map(value: ApiAdvertClusters) = AdvertClusters(
        status = value.status,
        groups = value.groups?.map { mapAdvertCluster(it) }
    )

    /**
     * Every missing field becomes zero or an empty string. For example, a cluster sent without lat
     * and lon is placed at latitude 0.0, longitude 0.0.
     */
    private fun mapAdvertCluster(apiAdvertCluster: ApiAdvertCluster) = AdvertClusterViewData(
        id = apiAdvertCluster.id ?: DEFAULT_LONG_VALUE,
        nbFound = apiAdvertCluster.nbFound ?: DEFAULT_INT_VALUE,
        latitude = apiAdvertCluster.latitude ?: DEFAULT_DOUBLE_VALUE,
        longitude = apiAdvertCluster.longitude ?: DEFAULT_DOUBLE_VALUE,
        price = apiAdvertCluster.price ?: DEFAULT_LONG_VALUE,
        value = apiAdvertCluster.value ?: "",
        agents = apiAdvertCluster.agents ?: DEFAULT_INT_VALUE
    )
}

private const val DEFAULT_DOUBLE_VALUE = 0.0

private const val DEFAULT_INT_VALUE = 0

private const val DEFAULT_LONG_VALUE = 0L
