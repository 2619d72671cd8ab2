/*
 * Wraps a MapSearchDataSource so callers get a Response instead of a thrown exception. Each method
 * forwards to the data source and wraps its value in Success, or wraps any failure in Error.
 */
package kz.albevo.map.data

import com.fasterxml.jackson.core.JsonParseException

import kz.albevo.location.domain.model.GeoPoint
import kz.albevo.map.domain.MapSearchRepository
import kz.albevo.map.domain.model.LocationSearchResult
import kz.albevo.sdk.util.model.Response

internal class DefaultMapSearchRepository(
    private val mapSearchDataSource: MapSearchDataSource
) : MapSearchRepository {

    override suspend fun getAddress(geoPoint: GeoPoint): Response<String, Exception> {
        return try {
            Response.Success(mapSearchDataSource.getAddress(geoPoint))
        } catch (exp: Exception) {
            // A JsonParseException is replaced by an IllegalArgumentException that carries the
            // parser's message. This lets callers tell an unparsable response apart from other
            // failures, such as IOException, which are passed through unchanged.
            if (exp is JsonParseException) {
                Response.Error(IllegalArgumentException("Unable to parse response ${exp.message}"))
            } else {
                Response.Error(exp)
            }
        }
    }

    override suspend fun search(
        searchText: String,
        geoPoint: GeoPoint
    ): Response<List<LocationSearchResult>, Exception> {
        return try {
            Response.Success(mapSearchDataSource.search(searchText, geoPoint))
        } catch (exp: Exception) {
            // The same error mapping as in getAddress.
            if (exp is JsonParseException) {
                Response.Error(IllegalArgumentException("Unable to parse response ${exp.message}"))
            } else {
                Response.Error(exp)
            }
        }
    }

}
