package kz.albevo.message.data.api

import kz.albevo.message.data.model.ApiSendMessageActionResponse
import kz.albevo.message.data.model.ApiSendMessageResponse

import okhttp3.MultipartBody

import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

/** API service encapsulating the Retrofit implementation for messages. */
interface RetrofitSendApiService {

    /** Send a simple text message. */
    @FormUrlEncoded
    @POST("v1/messages/send.json")
    fun sendTextMessage(
        @FieldMap body: Map<String, String>
    ): Call<ApiSendMessageResponse>

    /** Send a message. */
    //TODO: Написать кастомную аннотацию @GET2Post
    @JvmSuppressWildcards
    @POST("v1/messages/send.json")
    fun sendMessage(
        @Query(TYPE) type: String,
        @QueryMap params: Map<String, String>,
    ): Call<ApiSendMessageResponse>

    /** Send a file message as multipart parts. */
    @JvmSuppressWildcards
    @Multipart
    @POST("v1/messages/send.json")
    fun sendFileMessage(
        @Query(TYPE) type: String,
        @QueryMap params: Map<String, String>,
        @Part partList: List<MultipartBody.Part>
    ): Call<ApiSendMessageResponse>

    /** Posts a message action to the given [path]. */
    @POST
    fun sendMessageAction(
        @Url path: String
    ): Call<ApiSendMessageActionResponse>
}
