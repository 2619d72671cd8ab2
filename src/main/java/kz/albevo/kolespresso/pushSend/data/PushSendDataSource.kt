/*
 * Retrofit interface that posts a prepared body to the test-send endpoint; the leading slash
 * resolves the path from the host root.
 */
package kz.albevo.kolespresso.pushSend.data

import kz.albevo.kolespresso.pushSend.data.model.PushSendResponseData

import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface PushSendDataSource {

    @POST("/v1/push/testSend.json")
    fun createTestPush(@Body body: RequestBody): Call<PushSendResponseData>
}
