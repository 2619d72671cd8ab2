/*
 * Declares the phone-number endpoints: ask for a code, confirm it, and delete a phone. Each call
 * passes its auth token in the X-AUTH-TOKEN header and sends its data as form fields, and both
 * code calls use the same "usecase" field.
 */
package kz.dalbebex.api.app

import kz.dalbebex.api.response.DalbebexResponse
import kz.dalbebex.objects.auth.ApiAuthInfo
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

interface AuthApp {

    @FormUrlEncoded
    @POST("/user/phone")
    fun getCodeAuthInfo(
        @Header("X-AUTH-TOKEN") token: String,
        @Field("phone") phoneNumber: String,
        @Field("usecase") usecase: String,
    ): Call<ApiAuthInfo>

    @FormUrlEncoded
    @POST("/user/code")
    fun confirmPhoneNumber(
        @Header("X-AUTH-TOKEN") token: String,
        @Field("phone") phoneNumber: String,
        @Field("code") code: String,
        @Field("usecase") linkUseCase: String,
    ): Call<DalbebexResponse>

    @FormUrlEncoded
    @POST("/user/phone/delete")
    fun deletePhoneNumber(
        @Header("X-AUTH-TOKEN") token: String,
        @Field("phone") phoneNumber: String,
    ): Call<DalbebexResponse>
}
