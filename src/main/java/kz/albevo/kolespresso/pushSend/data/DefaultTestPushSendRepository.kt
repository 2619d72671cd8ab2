/*
 * Sends a test push: it builds a multipart form from the given fields, posts it synchronously
 * through the data source, and turns the result into a Response.
 */
package kz.albevo.kolespresso.pushSend.data

import kz.albevo.kolespresso.pushSend.domain.TestPushSendRepository
import kz.albevo.sdk.util.model.Response

import okhttp3.MultipartBody
import okhttp3.RequestBody

private const val STATUS_OK = "ok"

internal class DefaultTestPushSendRepository(private val pushSendDataSource: PushSendDataSource) : TestPushSendRepository {

    override fun createTestPush(dataParameters: Map<String, String>): Response<Boolean, Exception> = try {
        val requestBody = createPushRequestBody(dataParameters)
        // execute() blocks the calling thread until the reply arrives or the call fails.
        val response = pushSendDataSource.createTestPush(requestBody).execute()
        if (response.isSuccessful) {
            val pushSendResponse = response.body() ?: return Response.Error(Exception("Body is null"))
            // A status of "ok" gives Success(true), and any other status, null included, gives
            // Success(false).
            if (pushSendResponse.status == STATUS_OK) {
                Response.Success(true)
            } else {
                Response.Success(false)
            }
        } else {
            Response.Error(Exception("Response error"))
        }
    } catch (e: Exception) {
        Response.Error(e)
    }

    private fun createPushRequestBody(dataParameters: Map<String, String>): RequestBody {
        return MultipartBody.Builder().setType(MultipartBody.FORM).apply {
            // Each map entry becomes one form part; an empty map makes build() throw, and the
            // catch turns that into Error.
            dataParameters.forEach {
                this.addFormDataPart(it.key, it.value)
            }
        }.build()
    }
}
