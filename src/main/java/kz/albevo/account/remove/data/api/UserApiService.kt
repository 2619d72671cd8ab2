package kz.albevo.account.remove.data.api

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.POST

/**
 * User account requests; the path is relative to the app Retrofit's base address.
 */
interface UserApiService {

    /**
     * Removes the account of the signed-in user (the user is taken from the auth token).
     */
    @POST("user/remove")
    fun removeAccount(): Call<ResponseBody>
}
