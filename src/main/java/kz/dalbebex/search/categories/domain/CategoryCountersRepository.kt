/*
 * Contract for loading advert counts keyed by category id.
 */
package kz.dalbebex.search.categories.domain

import kz.albevo.network.model.Response as TorvilioResponse

interface CategoryCountersRepository {
    suspend fun getAdvertsCounters(): TorvilioResponse<Map<String, Int>>
}
