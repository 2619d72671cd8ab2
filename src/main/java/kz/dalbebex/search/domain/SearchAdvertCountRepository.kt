/*
 * Domain contract for counting the adverts that match region ids and search parameters, with
 * either a count or an exception as the result.
 */
package kz.dalbebex.search.domain

import kz.albevo.sdk.util.model.Response

interface SearchAdvertCountRepository {

    fun getSearchAdvertsCount(
        geoIds: List<String>?,
        params: Map<String, Any?>
    ): Response<Int, Exception>
}
