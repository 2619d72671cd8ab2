/*
 * Retrofit interface for the complex-search endpoints. Each method returns a `Call` that the
 * repository runs synchronously.
 */
package kz.dalbebex.searchcomplex.data

import kz.dalbebex.searchcomplex.data.model.AppBuilderData
import kz.dalbebex.searchcomplex.data.model.AppComplexData
import kz.dalbebex.searchcomplex.data.searchform.model.SearchFormForComplexResponse

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

internal interface SearchComplexNetworkDataSource {

    @GET("/complex/searchForm")
    fun getSearchFormForComplex(): Call<SearchFormForComplexResponse>

    @GET("/complex/getComplexesList")
    fun getComplexesList(@Query("regionAlias") regionAlias: String): Call<List<AppComplexData>>

    @GET("/complex/getBuildersList")
    fun getBuildersList(): Call<List<AppBuilderData>>
}
