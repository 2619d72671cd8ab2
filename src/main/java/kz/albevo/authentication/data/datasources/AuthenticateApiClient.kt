/*
 * Retrofit declaration of the login request: a form-encoded POST to /login.json with login,
 * password and project fields, returning a Call that the caller must execute.
 */
package kz.albevo.authentication.data.datasources

import kz.albevo.authentication.data.model.AuthCredentialApiResponse
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

internal interface AuthenticateApiClient {

    @FormUrlEncoded
    @POST("/login.json")
    fun authenticate(
        @Field("login") login: String,
        @Field("password") password: String,
        @Field("project") project: String
    ): Call<AuthCredentialApiResponse>
}
