/*
 * Loads one page of cluster adverts for given geo ids and query parameters.
 */
package kz.dalbebex.search.results.clusters.domain

import kz.dalbebex.objects.AdvertsResponse

interface AdvertClustersRepository {
    suspend fun loadData(geoIds: List<String>, params: Map<String, Any?>): AdvertsResponse
}
