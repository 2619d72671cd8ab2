/*
 * Cluster load result: nullable status string and nullable cluster list.
 */
package kz.dalbebex.search.results.map.domain.model

data class AdvertClusters(
    val status: String?,
    val groups: List<AdvertClusterViewData>?
)
