package kz.dalbebex.payment.api

import kz.albevo.payments.data.models.ApiPaymentMethods
import kz.albevo.payments.data.models.ApiPaymentResult
import kz.dalbebex.payment.model.PaymentMethod
import kz.dalbebex.payment.model.UserSetServiceResult
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface PaymentApiPay {

    // Это метод для AccountRecharge
    @GET("pay/mobile/getListForUser.json")
    fun getPaymentMethodsRefill(
            @Query("appVersion") version: String,
            @Query("platform") platform: String
    ): Call<List<PaymentMethod>>


    // Это метод для прейскурантов ( Оплата услуг. За рекламу.)
    @POST("v2/getAdvertPaymentMethods.json")
    @FormUrlEncoded
    fun getPaymentMethodsService(
            @Field("id") id: String,
            @Field("storage") storage: String,
            @Field("service") service: String,
            @FieldMap services: Map<String, String>
    ): Call<ApiPaymentMethods>


    /**
     * Only name goes in the form body; the other values travel as query parameters despite the
     * form encoding.
     */
    @POST("v1/user/setService.json")
    @FormUrlEncoded
    fun postUserSetService(
            @Field("name") name: String,
            @Query("storageId") storageId: String,
            @Query("id") id: String,
            @Query("comment") comment: String,
            @Query("skipLogChange") skipLog: String,
    ): Call<UserSetServiceResult>

    /**
     * The path is a full relative URL from the server, e.g. "pay/card/confirm"; it is marked
     * encoded so its slashes stay path separators, and queryParameters are appended unchanged.
     */
    @POST("{url_without_host}")
    fun makeCardPayment(
            @Path("url_without_host", encoded = true) urlWithoutHost: String,
            @QueryMap queryParameters: Map<String, String>
    ): Call<ApiPaymentResult>


}

/**
 * Value for the platform query parameter of getPaymentMethodsRefill.
 */
const val ANDROID_PLATFORM = "android"
