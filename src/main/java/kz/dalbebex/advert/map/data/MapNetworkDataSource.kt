/*
 * Declares the Retrofit GET request for crime incidents, taking every query parameter from a map
 * supplied at call time.
 */
package kz.dalbebex.advert.map.data

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface MapNetworkDataSource {

    @GET("geodata/crime")
    fun getCrimeIncidents(@QueryMap params: Map<String, String>): Call<List<CrimeIncidentResponse>>
}
