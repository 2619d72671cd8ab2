/*
 * Retrofit endpoint for linking a test card to a user.
 */
package kz.albevo.kolespresso.pay.data

import kz.albevo.kolespresso.pay.dataModels.LinkCardResponseModel
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface AppTestPayNetworkDataSource {
    /**
     * The path is relative, so the Retrofit base URL supplies the host.
     */
    @POST("credit-card/process")
    fun linkCardToUser(@Body body: RequestBody): Call<LinkCardResponseModel>
}
