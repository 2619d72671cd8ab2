/*
 * Declares suspending loads for map search: advert clusters for geo ids plus query parameters, and
 * one map region by id.
 */
package kz.dalbebex.search.results.map.domain

import kz.albevo.sdk.util.model.Response
import kz.dalbebex.objects.MapRegion
import kz.dalbebex.search.results.map.domain.model.AdvertClusters

interface SearchMapRepository {

    suspend fun loadClusters(geoIds: List<String>, params: Map<String, Any>): Response<AdvertClusters, Exception>
    suspend fun loadRegion(regionId: String): kz.dalbebex.api.response.Response<MapRegion>
}
