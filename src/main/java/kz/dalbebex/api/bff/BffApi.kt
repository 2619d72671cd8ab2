/*
 * Declares the BFF endpoints for Retrofit. The paths have no leading slash, so they resolve
 * against the base URL's path, unlike AppApi's paths from the host root. All methods return
 * unexecuted Calls, and some replies arrive as a JsonComponent layout.
 */
package kz.dalbebex.api.bff

import kz.albevo.bff.json.JsonComponent
import kz.dalbebex.api.response.BffResponseResults
import kz.dalbebex.cabinet.data.model.UserInfoResponse
import kz.dalbebex.objects.bff.SearchResults
import kz.dalbebex.settings.data.model.SettingsData
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface BffApi {
    @GET("my/settings")
    fun getSettings(): Call<SettingsData>

    @GET("my/other")
    fun getOtherAdvertsLayout(): Call<BffResponseResults>

    /**
     * offset and limit page through the adverts with the given status. The Boolean flags are never
     * null, so their defaults are always sent as "true" or "false".
     */
    @GET("my/search")
    fun getMyAdverts(
        @Query("status") status: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("isServicesExpanded") isServicesExpanded: Boolean = true,
        @Query("showControlButtons") showControlButtons: Boolean = false,
        @Query("showStatisticButton") showStatisticButton: Boolean = false,
    ): Call<BffResponseResults>

    /**
     * Uses the same endpoint as getMyAdverts, but picks one advert by advertId instead of by
     * offset and limit.
     */
    @GET("my/search")
    fun getMyAdvertById(
        @Query("status") status: String,
        @Query("advertId") advertId: Int,
        @Query("isServicesExpanded") isServicesExpanded: Boolean = true,
        @Query("showControlButtons") showControlButtons: Boolean = false,
    ): Call<BffResponseResults>

    @GET("a/mainCategories")
    fun getCategoryList(): Call<JsonComponent>

    @GET("service/show")
    fun getService(
        @Query("advertId") advertId: String,
        @Query("service") service: String,
        @Query("status") status: String,
        @Query("isFromDeeplink") isFromDeeplink: Boolean,
    ): Call<JsonComponent>

    /**
     * Repeats the geo parameter the same way as AppApi.getAdvertClusters, one query entry per id.
     */
    @GET("a/search")
    fun getAdverts(
        @Query("query[data][map.geo_id][]") geoIds: List<String>,
        @QueryMap searchParams: MutableMap<String, Any>,
    ): Call<SearchResults>

    /**
     * A null type is left out of the query.
     */
    @GET("a/advertShort")
    fun getPackage(
        @Query("advertId") advertId: String,
        @Query("type") type: String?,
    ): Call<JsonComponent>

    @GET("my/userInfo")
    fun getUserInfo(): Call<UserInfoResponse>
}
