/*
 * Declares the main API's HTTP endpoints for Retrofit, using absolute paths from the host root.
 * Each method returns an unexecuted Call, so nothing is sent until the caller runs execute or
 * enqueue. Replies come back as typed models, except getObjectInfo and getAdvertForEdit, which
 * return a raw JsonNode tree for the caller to read. Form-encoded POSTs take their body fields
 * from a map.
 */
package kz.dalbebex.api.app

import com.fasterxml.jackson.databind.JsonNode
import kz.dalbebex.advert.create.data.model.ComplexLocationResponse
import kz.dalbebex.api.response.AdvertEditResponse
import kz.dalbebex.api.response.CategoryResponse
import kz.dalbebex.api.response.DalbebexResponse
import kz.dalbebex.cabinet.data.model.ContractsInfoResponse
import kz.dalbebex.post.data.ApiScreenData
import kz.dalbebex.region.data.model.AppDalbebexAgentRegionsResponse
import kz.dalbebex.region.data.model.RegionsResponse
import kz.dalbebex.search.categories.data.model.SearchCategoriesResponse
import kz.dalbebex.search.results.map.data.model.ApiAdvertClusters
import kz.dalbebex.settings.data.model.SignaturesInfoResponse
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface AppApi {
    /**
     * Each map entry becomes its own query parameter, so the caller sets the whole query, and the
     * reply is left as a JsonNode tree.
     */
    @GET("/data/getObjectInfo")
    fun getObjectInfo(@QueryMap queryParams: Map<String, String>): Call<JsonNode>

    @GET("/category/getOne")
    fun getCategories(@Query("id") id: String, @Query("form") form: String? = null): Call<List<ApiScreenData>>

    @GET("/category/getSearchParams")
    fun getSearchParams(@Query("id") categoryId: String): Call<CategoryResponse>

    @GET("/category/getSearchList")
    fun getSearchCategories(): Call<SearchCategoriesResponse>

    /**
     * Advert counts of one section ("sell" or "rent"), keyed by category id.
     */
    @GET("/category/getAdvertCounters")
    fun getCategoriesAdvertCounters(
        @Query("appId") appId: String,
        @Query("appSecret") appSecret: String,
        @Query("section") section: String
    ): Call<Map<String, Int>>

    @GET("/v1/complex/getComplexLocation")
    fun getComplexLocationById(@Query("id") id: String): Call<ComplexLocationResponse>

    /**
     * isArchive is a String, not a Boolean, so it is sent exactly as the caller writes it.
     */
    @GET("/my/getAForEdit")
    fun getAdvertForEdit(@Query("id") id: String, @Query("isArchive") isArchive: String): Call<JsonNode>

    /**
     * The caller's last-modified value goes in the If-Modified-Since header, so the server may
     * answer 304 with no regions body, and callers must handle that.
     */
    @GET("/region/getAllRegions")
    fun getAllRegions(@Header("If-Modified-Since") lastModified: String): Call<RegionsResponse>

    @FormUrlEncoded
    @POST("/user/edit")
    fun editUser(@FieldMap fields: Map<String, String>): Call<DalbebexResponse>

    @GET("/my/getSignaturesInfo")
    fun getSignaturesInfo(): Call<SignaturesInfoResponse>

    @GET("/my/getContractsInfo")
    fun getContractsInfo(): Call<ContractsInfoResponse>

    /**
     * The id goes in the URL query while params go in the form body, and editArchivedAdvert below
     * follows the same pattern.
     */
    @FormUrlEncoded
    @POST("/my/aEdit")
    fun editAdvert(@Query("id") id: String, @FieldMap params: Map<String, String>): Call<AdvertEditResponse>

    @FormUrlEncoded
    @POST("/my/aEditArchive")
    fun editArchivedAdvert(@Query("id") id: String, @FieldMap params: Map<String, String>): Call<AdvertEditResponse>

    /**
     * Each geoIds element repeats the same bracketed parameter name, so ["1","2"] sends it twice,
     * and the params values are turned into strings with toString.
     */
    @GET("/a/searchAndGroupBy")
    fun getAdvertClusters(
        @Query("query[data][map.geo_id][]") geoIds: List<String>,
        @QueryMap params: MutableMap<String, Any>,
    ): Call<ApiAdvertClusters>

    @GET("/region/getAgentRegions")
    fun getDalbebexAgentAvailableRegionIds(): Call<AppDalbebexAgentRegionsResponse>
}
