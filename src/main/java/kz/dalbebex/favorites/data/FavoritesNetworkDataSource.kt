/*
 * Retrofit declarations for the favorites endpoints: saving, deleting one or many, and fetching
 * all or modified-since favorites. Each method returns an unexecuted Call, which the repository
 * runs through executeSafely.
 */
package kz.dalbebex.favorites.data

import kz.albevo.notes.data.model.AdvertWithNoteResponse
import kz.dalbebex.api.response.FavoriteResponse
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Default for the type field or query in every method that takes one.
 */
private const val TYPE_ADVERT = 1

internal interface FavoritesNetworkDataSource {

    @FormUrlEncoded
    @POST("v1/favorites/save.json")
    fun saveFavoriteAdvert(
        @Field("last_updated_at") lastUpdatedAt: String,
        @Field("advert_id") advertId: String,
        @Field("current_date") currentDate: String,
        @Field("note") note: String,
        @Field("type") type: Int = TYPE_ADVERT): Call<FavoriteResponse>

    @FormUrlEncoded
    @POST("v1/favorites/delete.json")
    fun removeFavoriteAdvert(
        @Field("last_updated_at") lastUpdatedAt: String,
        @Field("advert_id") advertId: String,
        @Field("current_date") currentDate: String,
        @Field("type") type: Int = TYPE_ADVERT): Call<FavoriteResponse>

    /**
     * Retrofit sends one advert_ids[] field per list element.
     */
    @FormUrlEncoded
    @POST("v1/favorites/deleteMany.json")
    fun removeMultipleFavoritesAdvert(
        @Field("last_updated_at") lastUpdatedAt: String,
        @Field("advert_ids[]") advertIds: List<String>,
        @Field("current_date") currentDate: String): Call<FavoriteResponse>

    @GET("v1/favorites/getAllModifiedSince.json")
    fun getAllFavoritesModifiedSince(
        @Query("last_updated_at") lastUpdatedAt: String,
        @Query("current_date") currentDate: String): Call<FavoriteResponse>

    @GET("v1/favorites/getAll.json")
    fun getAllFavorites(
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("type") type: Int = TYPE_ADVERT): Call<FavoriteResponse>

    /**
     * Same endpoint as the overload above, but it adds withDeleted and parses the body as
     * AdvertWithNoteResponse. Because type has a default yet comes before withDeleted, a Kotlin
     * caller must pass withDeleted by name to keep the default type.
     */
    @GET("v1/favorites/getAll.json")
    fun getAllFavorites(
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("type") type: Int = TYPE_ADVERT,
        @Query("withDeleted") withDeleted: Boolean
    ): Call<AdvertWithNoteResponse>

    /**
     * Form fields go in the body while withNote is added to the URL as a query parameter. As
     * above, withNote must be passed by name to use the default type.
     */
    @FormUrlEncoded
    @POST("v1/favorites/delete.json")
    fun removeFavoriteAdvert(
        @Field("last_updated_at") lastUpdatedAt: String,
        @Field("advert_id") advertId: String,
        @Field("current_date") currentDate: String,
        @Field("type") type: Int = TYPE_ADVERT,
        @Query("withNote") withNote: Boolean
    ): Call<FavoriteResponse>

}
