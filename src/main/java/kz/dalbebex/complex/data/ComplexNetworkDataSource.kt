/*
 * Declares the Retrofit endpoints for complex search, map clusters, a single map object, the
 * complexes of a region and phone numbers. Each method returns a Call that
 * DefaultComplexSearchRepository runs through executeSafely and then maps to a domain model.
 */
package kz.dalbebex.complex.data

import kz.dalbebex.advert.details.data.model.ApiAdvertPhonesResponse
import kz.dalbebex.complex.data.model.ApiComplexMap
import kz.dalbebex.complex.data.model.ApiComplexMapSearch
import kz.dalbebex.complex.data.model.ApiComplexSearch
import kz.dalbebex.complex.data.model.MapComplexResponse

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap

internal interface ComplexNetworkDataSource {

    /**
     * Each map entry becomes one query parameter, so callers pass the filters straight through.
     */
    @GET("/complex/search")
    fun getComplexList(@QueryMap queryParameters: Map<String, String>): Call<ApiComplexSearch>

    // Retrofit does not accept wildcard types in parameters
    @GET("/complex/mapSearch")
    fun getMapComplexList(@QueryMap queryParameters: Map<String, @JvmSuppressWildcards Any>): Call<ApiComplexMapSearch>

    @GET("/complex/mapObject")
    fun getComplexMap(@Query("id") id: String): Call<ApiComplexMap>

    @GET("/complex/getMapComplexes")
    fun getMapComplexes(@Query("regionId") regionId: String): Call<List<MapComplexResponse>>

    /**
     * This path has no leading slash, unlike the others, so Retrofit resolves it against the base
     * URL's path instead of the host root. The id sent here is the complex id that the repository
     * passes in.
     */
    @GET("complex/getPhones")
    fun getComplexPhones(
        @Query("id") advertId: String
    ): Call<ApiAdvertPhonesResponse>
}
