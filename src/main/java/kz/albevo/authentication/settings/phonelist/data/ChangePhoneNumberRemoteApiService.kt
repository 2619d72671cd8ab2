package kz.albevo.authentication.settings.phonelist.data

import kz.albevo.authentication.data.model.ApiAuthInfo
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * Change-phone requests; the paths come from PhoneListConfigData. [isMainPhone] is "1" for the main
 * phone and "0" for an additional one.
 */
internal interface ChangePhoneNumberRemoteApiService {

    @FormUrlEncoded
    @POST
    fun changePhoneSendCode(
        @Url path: String,
        @Field("old_phone") oldPhone: String,
        @Field("new_phone") newPhone: String,
        @Field("is_main") isMainPhone: String
    ): Call<ApiAuthInfo>

    @FormUrlEncoded
    @POST
    fun changePhoneConfirmCode(
        @Url path: String,
        @Field("old_phone") oldPhone: String,
        @Field("new_phone") newPhone: String,
        @Field("code") code: String,
        @Field("is_main") isMainPhone: String
    ): Call<ApiAuthInfo>
}
