/*
 * Retrofit declarations for general account and catalogue endpoints: storages, advert counters,
 * categories, users, password change, services, bug reports and map regions. Every method returns
 * an unexecuted Call that the caller must execute or enqueue.
 */
package kz.dalbebex.api

import com.fasterxml.jackson.databind.JsonNode
import kz.dalbebex.api.response.AdvertCountersResponse
import kz.dalbebex.api.response.CategoryResponse
import kz.dalbebex.api.response.ServiceResponse
import kz.dalbebex.map.data.model.MapRegionsResponse
import kz.dalbebex.user.DalbebexApiUser
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface DalbebexApi {
    @GET("$USER/getStoragesData.json")
    fun getStoragesData(): Call<JsonNode>

    @GET("$USER/countAllAdverts.json")
    fun getAdvertCounters(): Call<AdvertCountersResponse>

    @GET("$CATEGORIES/getOne.json")
    fun getCategoryById(@Query("id") categoryId: String): Call<JsonNode>

    /**
     * Same endpoint as the overload above. This one adds a sort type query and maps the body into
     * CategoryResponse instead of a raw JsonNode.
     */
    @GET("$CATEGORIES/getOne.json")
    fun getCategoryById(@Query("sortTypeId") sortTypeId: SortType, @Query("id") categoryId: String): Call<CategoryResponse>

    /**
     * This path has no leading slash, so Retrofit appends it to the base URL's path. The $USER
     * paths, which start with a slash, resolve from the host root instead.
     */
    @GET("v1/user/getOneById.json")
    fun getUserById(@Query("id") userId: Long): Call<DalbebexApiUser>

    /**
     * Retrofit sends one identifiers[] field for each element of the list.
     */
    @FormUrlEncoded
    @POST("v1/user/getManyByIds.json")
    fun getOwnerInfoByIds(@Field("identifiers[]") userIds: List<String>): Call<List<DalbebexApiUser>>

    @FormUrlEncoded
    @POST("$USER/changePassword.json")
    fun postChangePassword(@Field("password") password: String): Call<ServiceResponse>

    @FormUrlEncoded
    @POST("$USER/setService.json")
    fun userSetService(
        @Field("anyStorage") anyStorage: Boolean,
        @Field("storageId") storageId: String?,
        @Field("name") name: String,
        @Field("comment") comment: String,
        @Field("id") id: String,
        @Field("skipLogChange") skipLogChange: Boolean,
        @FieldMap services: Map<String, String>,
        @Field("messageId") messageId: Long?,
    ): Call<Map<String, String>>

    @FormUrlEncoded
    @POST("/v1/zendesk.json")
    fun sendBugReport(
        @Field("email") email: String,
        @Field("message") message: String,
        @Field("platform") platform: String,
        @Field("version") version: String,
        @Field("hash") hash: String,
        @Field("model") model: String,
    ): Call<Map<String, String>>

    @GET("v1/categories/parameters/getOneDependent.json")
    fun getMapRegions(
        @Query("parentId") parentId: Long,
        @Query("key") key: String,
    ): Call<MapRegionsResponse>
}

/**
 * Константы API. Часто используемые части адресов методов.
 */
private const val USER = "/v1/user"

private const val CATEGORIES = "/v1/categories"

/**
 * Public, unlike the path constants, so other code can reference these storage ids.
 */
const val STORAGE_ID_LIVE = "live"

const val STORAGE_ID_TEMP = "temp"
