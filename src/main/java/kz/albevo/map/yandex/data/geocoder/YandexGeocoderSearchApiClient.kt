/*
 * Declares two Retrofit GET calls to the same geocoder path, and Jackson parses both answers into
 * GeocoderResponse. The only difference is the ll parameter: search sends it alongside the
 * free-text geocode, and getAddress leaves it out.
 */
package kz.albevo.map.yandex.data.geocoder

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

internal interface YandexGeocoderSearchApiClient {

    @GET("/1.x/")
    fun search(
        @Query("apikey") apiKey: String,
        @Query("geocode") geocode: String,
        @Query("ll") ll: String,
        @Query("format") format: String = "json",
        @Query("kind") kind: String = "house",
        @Query("results") results: String = "1",
    ): Call<GeocoderResponse>

    @GET("/1.x/")
    fun getAddress(
        @Query("apikey") apiKey: String,
        @Query("geocode") geocode: String,
        @Query("format") format: String = "json",
        @Query("kind") kind: String = "house",
        @Query("results") results: String = "1",
    ): Call<GeocoderResponse>
}
