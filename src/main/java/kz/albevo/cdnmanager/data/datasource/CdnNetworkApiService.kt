/*
 * Retrofit calls taking full URLs: one fetches a list of CDN strings, the other a raw response
 * body.
 */
package kz.albevo.cdnmanager.data.datasource

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

internal interface CdnNetworkApiService {

    @GET
    fun getCdnList(@Url srcUrl: String): Call<List<String>>

    @GET
    fun getFileFromCdn(@Url srcUrl: String): Call<ResponseBody>
}
