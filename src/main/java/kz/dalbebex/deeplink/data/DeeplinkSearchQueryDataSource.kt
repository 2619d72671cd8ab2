package kz.dalbebex.deeplink.data

import kz.albevo.searchquery.data.model.ApiSearchQuery
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Asks the app server which search a website search link (`/prodazha/...`, `/arenda/...`) stands
 * for. Created on the Retrofit named `app_retrofit_2`.
 */
interface DeeplinkSearchQueryDataSource {

    @GET("search/getSearchQueryByUrl")
    fun getSearchQuery(@Query("url") url: String): Call<ApiSearchQuery>
}
