/*
 * Declares the Retrofit endpoints of the password change flow, and each method returns a Call that
 * the repository executes. It fetches the password setup info, validates an SMS code or the old
 * password, requests a login code, submits the new password and logs in. All POSTs are
 * form-encoded.
 */
package kz.albevo.authentication.password.change_password.common.data.datasources

import kz.albevo.authentication.data.model.ApiCredential
import kz.albevo.authentication.password.change_password.auth_by_code.data.model.ApiGetInfoAuthResult
import kz.albevo.authentication.password.change_password.common.data.model.ApiChangePasswordResult
import kz.albevo.authentication.password.change_password.common.data.model.ApiStatusResult
import kz.albevo.authentication.password.change_password.setup_password.data.model.ApiGetInfoResult
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * Data source to [ApiChangePasswordResult].
 */
internal interface ChangePasswordDataSource {

    /**
     * Handler getting info to setup password.
     *
     */
    @GET("/changePassword/info.json")
    fun getInfo(): Call<ApiGetInfoResult>

    /**
     * Sends the typed code as the "code" form field and gets back only a status body.
     */
    @POST("/changePassword/validateSmsCode.json")
    @FormUrlEncoded
    fun validateSmsCode(
        @Field("code") smsCode: String,
    ): Call<ApiStatusResult>

    /**
     * Sends the current password as the "oldPassword" form field and gets back only a status body.
     */
    @POST("/changePassword/validateOldPassword.json")
    @FormUrlEncoded
    fun validateOldPassword(
        @Field("oldPassword") oldPassword: String,
    ): Call<ApiStatusResult>

    /**
     * Retrofit leaves out form fields whose value is null, so "re_captcha_token" is sent only when
     * a token exists. The Boolean "restore" is sent as the text true or false.
     */
    @FormUrlEncoded
    @POST("/getInfoAuth.json")
    fun getInfoAuth(
        @Field("login") login: String,
        @Field("project") projectName: String,
        @Field("restore") isRestore: Boolean,
        @Field("re_captcha_token") reCaptchaToken: String?,
    ): Call<ApiGetInfoAuthResult>

    /**
     * Unlike the other paths, this one has no leading slash, so Retrofit resolves it against the
     * base URL's path instead of the host root. A null code or oldPassword is omitted from the
     * form.
     */
    @FormUrlEncoded
    @POST("changePassword/changePassword.json")
    fun changePassword(
            @Field("code") smsCode: String?,
            @Field("oldPassword") oldPassword: String?,
            @Field("password") newPassword: String,
            @Field("passwordAgain") passwordAgain: String
    ): Call<ApiChangePasswordResult>

    /**
     * Exchanges login, password and project name for an ApiCredential, which the repository then
     * maps to a domain Credential.
     */
    @POST("/login.json")
    @FormUrlEncoded
    fun authenticate(
            @Field("login") login: String,
            @Field("password") password: String,
            @Field("project") projectName: String,
    ): Call<ApiCredential>
}
