/*
 * Declares the Retrofit endpoints for advert parameters, phones, payment services, related
 * adverts, guide articles, infrastructure and search. Each method returns an unexecuted Call that
 * the caller runs, as DefaultAdvertAppRepository does through executeSafely. Paths that start with
 * a slash resolve from the host root; the others resolve relative to the base URL path.
 */
package kz.dalbebex.advert.data

import com.fasterxml.jackson.databind.JsonNode
import kz.dalbebex.advert.details.data.model.AdvertInfrastructureResponse
import kz.dalbebex.advert.details.data.model.AdvertParametersResponse
import kz.dalbebex.advert.details.data.model.AdvertParamsResponse
import kz.dalbebex.advert.details.data.model.AdvertPaymentServicesResponse
import kz.dalbebex.advert.details.data.model.ApiAdvertPhonesResponse
import kz.dalbebex.advert.details.data.model.ApiArticle
import kz.dalbebex.advert.details.data.model.ApiRelatedAdvert
import kz.dalbebex.objects.AdvertsResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * String flags sent as query values: withAdverts is 1 for searchAdverts and 0 for
 * searchAdvertsCount, and anyStorage defaults to 1 for getMany.
 */
private const val WITH_ADVERTS = "1"
private const val WITHOUT_ADVERTS = "0"
private const val ANY_STORAGE_TRUE = "1"

interface AdvertsApp {

    @GET("/a/getDisplayedParamsWithValue")
    fun getAdvertParameters(@Query("id") advertId: String): Call<AdvertParametersResponse>

    @GET("/a/getShowParams")
    fun getAdvertParams(@Query("id") advertId: String): Call<AdvertParamsResponse>

    @GET("a/getPhones")
    fun getAdvertPhones(@Query("id") advertId: String): Call<ApiAdvertPhonesResponse>

    @GET("a/getMany")
    fun getAdverts(
        @Query("identifiers[]") advertsId: List<String>,
        @Query("anyStorage") anyStorage: String = ANY_STORAGE_TRUE
    ): Call<JsonNode>

    @GET("content/guideByAdvert")
    fun getArticles(@Query("advertId") advertId: String): Call<List<ApiArticle>>

    @GET("infrastructure/getForAdvert")
    fun getInfrastructure(@Query("advertId") id: String): Call<AdvertInfrastructureResponse>

    @GET("infrastructure/getForComplex")
    fun getInfrastructureForComplex(@Query("userId") complexId: String): Call<AdvertInfrastructureResponse>

    @GET("a/getPaymentServices")
    fun getPaymentServices(
        @Query("id") id: String,
        @Query("source") source: String
    ): Call<AdvertPaymentServicesResponse>

    @GET("/a/getRelatedAdverts")
    fun getRelatedAdverts(@Query("id") advertId: String): Call<List<ApiRelatedAdvert>>

    @GET("a/search")
    fun searchAdverts(
        @Query("withAdverts") withAdverts: String = WITH_ADVERTS,
        @Query("query[data][map.geo_id][]") geoIds: List<String>,
        @QueryMap searchParams: Map<String, @JvmSuppressWildcards Any?>,
    ): Call<AdvertsResponse>

    /**
     * Hits the same endpoint as searchAdverts but with withAdverts 0, and returns the raw JSON
     * tree instead of an AdvertsResponse.
     */
    @GET("a/search")
    fun searchAdvertsCount(
        @Query("withAdverts") withAdverts: String = WITHOUT_ADVERTS,
        @Query("query[data][map.geo_id][]") geoIds: List<String>,
        @QueryMap searchParams: Map<String, @JvmSuppressWildcards Any?>,
    ): Call<JsonNode>
}
