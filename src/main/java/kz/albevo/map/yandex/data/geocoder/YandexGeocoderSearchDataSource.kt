/*
 * Turns map-layer search and reverse-address requests into geocoder HTTP calls and reads the
 * nested JSON reply. Both methods send the point as "longitude,latitude" through
 * formatGeocodeParam and run the Retrofit call synchronously with execute. They then walk
 * response, collection, featureMember and geoObject with safe calls. create builds the client with
 * Jackson conversion and the fixed base URL, but the constructor accepts any implementation of the
 * interface.
 */
package kz.albevo.map.yandex.data.geocoder

import kz.albevo.location.domain.model.GeoPoint
import kz.albevo.map.data.MapSearchDataSource
import kz.albevo.map.domain.model.LocationSearchResult
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory

private const val COORDINATES_SEPARATOR = " "
// Indices within the space-separated "pos" coordinate pair
private const val LAT_ID = 1
private const val LON_ID = 0
private const val GEOCODER_URL = "https://geocode-maps.yandex.ru"
private const val SEARCH_ZOOM = 15

internal class YandexGeocoderSearchDataSource(
    private val geocoderApiKey: String,
    private val apiClient: YandexGeocoderSearchApiClient,
) : MapSearchDataSource {

    override suspend fun getAddress(geoPoint: GeoPoint): String {
        val response = apiClient
            .getAddress(
                apiKey = geocoderApiKey,
                geocode = formatGeocodeParam(geoPoint)
            )
            .execute()
        // A null body from a failed reply, any null link or an empty list ends the chain in null,
        // so the method throws instead of returning a blank address.
        return response
            .body()
            ?.response
            ?.collection
            ?.featureMember
            ?.firstOrNull()
            ?.geoObject
            ?.name
            ?: throw IllegalArgumentException("Address not found")
    }

    override suspend fun search(
        searchText: String,
        geoPoint: GeoPoint
    ): List<LocationSearchResult> {
        val response = apiClient
            .search(
                apiKey = geocoderApiKey,
                geocode = searchText,
                ll = formatGeocodeParam(geoPoint),
            )
            .execute()
        // Example: pos "76.9 43.2" splits into ["76.9", "43.2"], giving latitude 43.2 from index 1
        // and longitude 76.9 from index 0; a null body or member list yields an empty result list.
        return response
            .body()
            ?.response?.collection
            ?.featureMember
            ?.map { member ->
                val pos = member
                    .geoObject
                    ?.point
                    ?.pos
                    ?.split(COORDINATES_SEPARATOR)
                    ?: emptyList()
                LocationSearchResult(
                    name = member.geoObject?.name.orEmpty(),
                    address = member.geoObject?.description,
                    geoPoint = GeoPoint(
                        latitude = pos[LAT_ID].toDouble(),
                        longitude = pos[LON_ID].toDouble(),
                        zoom = SEARCH_ZOOM,
                    )
                )
            }
            .orEmpty()
    }

    /**
     * Longitude goes first, so latitude 43.2 and longitude 76.9 become "76.9,43.2", the same order
     * as the pos string the geocoder returns.
     */
    private fun formatGeocodeParam(geoPoint: GeoPoint): String =
        "${geoPoint.longitude},${geoPoint.latitude}"

    companion object {
        fun create(
            apiKey: String,
        ): YandexGeocoderSearchDataSource {

            val apiClient = Retrofit
                .Builder()
                .baseUrl(GEOCODER_URL)
                .addConverterFactory(JacksonConverterFactory.create())
                .build()
                .create(YandexGeocoderSearchApiClient::class.java)
            return YandexGeocoderSearchDataSource(
                geocoderApiKey = apiKey,
                apiClient = apiClient,
            )
        }
    }
}
