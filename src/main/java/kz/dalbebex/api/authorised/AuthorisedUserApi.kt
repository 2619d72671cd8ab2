/*
 * Fetches one user by id, with the auth token passed by the caller in X-AUTH-TOKEN.
 */
package kz.dalbebex.api.authorised

import kz.dalbebex.user.DalbebexApiUser
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface AuthorisedUserApi {

    @GET("/user/getOne")
    fun getAuthorisedUser(
        @Header("X-AUTH-TOKEN") xAuthToken: String,
        @Query("id") userId: String,
    ): Call<DalbebexApiUser>
}
