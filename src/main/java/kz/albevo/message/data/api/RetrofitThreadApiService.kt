package kz.albevo.message.data.api

import kz.albevo.message.data.model.ApiThreadIdResponse

import retrofit2.Call
import retrofit2.http.GET

/** API service encapsulating the Retrofit implementation for threads. */
internal interface RetrofitThreadApiService {

    /** Gets the id of the thread with the care service. */
    @GET("v1/messages/getThreadIdWithSupport.json")
    fun getCareServiceThreadId(): Call<ApiThreadIdResponse>
}
