/*
 * Wraps map search and coordinate serialization so that neither throws to the caller. search
 * forwards to mapSearchDataSource and returns Response.Success or Response.Error, and a
 * JsonParseException becomes an IllegalArgumentException carrying the parser message.
 * getMappedCoordinates writes lat and lon into a JSON object through objectMapper, and on an
 * IOException it logs and returns null.
 */
package kz.dalbebex.post.data

import com.fasterxml.jackson.core.JsonParseException
import com.fasterxml.jackson.databind.ObjectMapper
import java.io.IOException
import kz.albevo.location.domain.model.GeoPoint
import kz.albevo.map.data.MapSearchDataSource
import kz.albevo.map.domain.model.LocationSearchResult
import kz.albevo.sdk.util.Logger
import kz.albevo.sdk.util.model.Response
import kz.dalbebex.post.domain.address.AddressMapRepository

internal class DefaultAddressMapRepository(
    private val mapSearchDataSource: MapSearchDataSource,
    private val objectMapper: ObjectMapper
) : AddressMapRepository {

    override suspend fun search(
        searchText: String,
        geoPoint: GeoPoint
    ): Response<List<LocationSearchResult>, Exception> {
        return try {
            val result = mapSearchDataSource.search(searchText, geoPoint)
            Response.Success(result)
        } catch (e: Exception) {
            when (e) {
                is JsonParseException -> {
                    Response.Error(
                        IllegalArgumentException("Unable to parse response ${e.message}")
                    )
                }
                else -> {
                    Response.Error(e)
                }
            }
        }
    }

    override fun getMappedCoordinates(lat: Double, lon: Double): String? {
        // The values are stored as strings, so lat 51.1 and lon 71.4 give
        // {"lat":"51.1","lon":"71.4"}, with quoted numbers in mapOf insertion order.
        val coordinateMap = mapOf(
            "lat" to lat.toString(),
            "lon" to lon.toString()
        )

        return try {
            objectMapper.writeValueAsString(coordinateMap)
        } catch (e: IOException) {
            Logger.e(
                TAG,
                "Failed to convert Map{$coordinateMap} to json string",
                e
            )
            // Callers must treat null as a failure, because the exception is only logged and not
            // passed on.
            null
        }
    }

    private companion object {

        private const val TAG = "SaveCoordinatesUseCase"
    }
}
