/*
 * Declares the Retrofit endpoints for badges: a GET returns the counter, and a POST clears the
 * badge for a storage named in a query parameter.
 */
package kz.dalbebex.cabinet.badges.data

import kz.dalbebex.api.response.DalbebexResponse
import kz.dalbebex.cabinet.badges.data.model.ApiCabinetAdvertBadge
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface CabinetBadgeDataSource {

    @GET("/v1/user/getBadgeCounter.json")
    fun getBadgeCount(): Call<ApiCabinetAdvertBadge>

    @POST("/v1/user/deleteBadge.json")
    fun deleteBadgeForStorage(@Query("storage") storageName: String): Call<DalbebexResponse>
}
