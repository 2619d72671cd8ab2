/*
 * Retrofit endpoint that loads complex search data for a list of ids, each sent as a repeated id[]
 * query parameter.
 */
package kz.dalbebex.favorites.complex.data

import kz.dalbebex.complex.data.model.ApiComplexSearch
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface ComplexFavoritesNetworkDataSource {

    @GET(value = "/complex/getListByIds")
    fun getComplexListByIds(@Query(value = "id[]") userIds: List<Long>): Call<ApiComplexSearch>

}
