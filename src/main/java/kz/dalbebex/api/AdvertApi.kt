/*
 * Retrofit declarations for advert endpoints: fetching, creating, saving, changing status,
 * deleting and managing the photos of an advert, plus its average price chart. Each method returns
 * an unexecuted Call that the caller must execute or enqueue. Most routes identify the advert by
 * storageId and id as query parameters, but deleteAdvert sends them as form fields. Every path
 * starts with a slash, so Retrofit resolves it from the host root rather than under the base URL's
 * path.
 */
package kz.dalbebex.api

import com.fasterxml.jackson.databind.JsonNode
import kz.dalbebex.advert.details.data.model.AdvertAveragePricesResponse
import kz.dalbebex.api.response.AdvertResponse
import kz.dalbebex.api.response.ServiceResponse
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * Описание методов API для объявлений.
 */
interface AdvertApi {

    // --- получение объявления
    @GET("$ADVERTS/getOne.json")
    fun getAdvert(@Query("storageId") storageId: String, @Query("id") advertId: String): Call<JsonNode>

    // --- создание нового
    @POST("$ADVERTS/new.json")
    fun createAdvert(@Query("categoryId") categoryId: Int): Call<AdvertResponse>

    // --- сохранение
    @FormUrlEncoded
    @POST("$ADVERTS/save.json")
    fun updateAdvert(
        @Query("storageId") storageId: String, @Query("id") advertId: String, @FieldMap fields: Map<String, String>
    ): Call<AdvertResponse>

    // --- изменение статуса
    @FormUrlEncoded
    @POST("$ADVERTS/setStatus.json")
    fun setStatusForAdvert(
        @Query("storageId") storageId: String,
        @Query("id") advertId: String,
        @Field("name") name: String,
        @Field("value") value: String
    ): Call<AdvertResponse>

    // --- удаление объявления
    @FormUrlEncoded
    @POST("$USER/deleteAdvert.json")
    fun deleteAdvert(
        @Field("id") advertId: String,
        @Field("storageId") storageId: String,
        @Field("messageId") messageId: Long? = null
    ): Call<ServiceResponse>

    // --- смена порядка фоток
    @FormUrlEncoded
    @POST("$ADVERTS/reorderPhotos.json")
    fun reorderPhotos(
        @Query("id") advertId: String,
        @Query("storageId") storageId: String,
        @Field("identifiers[]") photoIds: List<String>
    ): Call<AdvertResponse>

    // --- перемещение фотки
    @FormUrlEncoded
    @POST("$ADVERTS/movePhoto.json")
    fun movePhotoFromAdvert(
        @Query("storageId") fromStorageId: String,
        @Query("id") advertId: String,
        @Field("type") moveType: MovePhotoType,
        @Field("target") targetPhotoId: String,
        @Field("destination") destinationPhotoId: String,
    ): Call<AdvertResponse>

    // --- удаление фоток
    @FormUrlEncoded
    @POST("$ADVERTS/deletePhotos.json")
    fun deletePhotosFromAdvert(
        @Query("storageId") storageId: String, @Query("id") advertId: String, @FieldMap photos: Map<String, String>
    ): Call<AdvertResponse>

    @Multipart
    @POST("$ADVERTS/addPhotos.json")
    fun addPhotoForAdvert(
        @Query("storageId") storageId: String, @Query("id") advertId: String, @Part photo: MultipartBody.Part
    ): Call<AdvertResponse>

    /**
     * Получение графика и средней цены.
     */
    @GET("$ANALYTICS/getAveragePrices.json")
    fun getAdvertAveragePrices(@Query("id") advertId: String): Call<AdvertAveragePricesResponse>
}

/**
 * Константы API. Часто используемые части адресов методов.
 */
private const val ADVERTS = "/v1/adverts"

/**
 * This constant is private to this file, so DalbebexApi keeps its own copy of the same user path.
 */
private const val USER = "/v1/user"

/**
 * Used only by getAdvertAveragePrices.
 */
private const val ANALYTICS = "/v1/analytics"
