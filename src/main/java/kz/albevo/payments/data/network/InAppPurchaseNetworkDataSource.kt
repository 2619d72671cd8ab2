package kz.albevo.payments.data.network

import kz.albevo.payments.data.models.ApiInAppOrder
import kz.albevo.payments.data.models.InAppGoogleCreateRequestData
import kz.albevo.payments.data.models.InAppGoogleProcessRequestData

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Retrofit endpoints for in-app payments; each call returns a Call that the caller must execute.
 */
internal interface InAppPurchaseNetworkDataSource {

    /**
     * Responsible for creating in inApp purchase payment on the server side
     *
     * @return [ApiInAppOrder] if request is successful
     */
    @POST("/google/create")
    fun payGoogleCreate(@Body body: InAppGoogleCreateRequestData): Call<ApiInAppOrder>

    /**
     * Responsible for processing in inApp purchase payment on the server side
     *
     * @return [ResponseBody] if request is successful
     */
    @POST("/google/process")
    fun payGoogleProcess(@Body body: InAppGoogleProcessRequestData): Call<ResponseBody>
}
