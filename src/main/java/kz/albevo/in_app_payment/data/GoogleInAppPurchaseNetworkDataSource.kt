/*
 * Retrofit endpoints for first creating and then processing a Google in-app purchase order. Each
 * returns an unexecuted Call that the caller must execute.
 */
package kz.albevo.in_app_payment.data

import kz.albevo.in_app_payment.data.model.InAppGoogleCreateRequestData
import kz.albevo.in_app_payment.data.model.InAppGoogleProcessRequestData
import kz.albevo.payments.data.models.ApiInAppOrder
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface GoogleInAppPurchaseNetworkDataSource {
    @POST("/google/create")
    fun payGoogleCreate(@Body body: InAppGoogleCreateRequestData): Call<ApiInAppOrder>

    /**
     * The body comes back untyped; the repository reads only the HTTP success status of this call.
     */
    @POST("/google/process")
    fun payGoogleProcess(@Body body: InAppGoogleProcessRequestData): Call<ResponseBody>
}
