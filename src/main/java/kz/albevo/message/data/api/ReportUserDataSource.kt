/*
 * Retrofit endpoint that files a complaint about the user whose id is passed as a query parameter.
 */
package kz.albevo.message.data.api

import retrofit2.Call
import retrofit2.http.POST
import retrofit2.http.Query

interface ReportUserDataSource {
    @POST("v1/user/complain.json")
    fun reportUser(
        @Query("userId") userId: String
    ): Call<Unit>
}
