/*
 * Decodes a network response body into a bitmap. A missing, empty or undecodable body becomes a
 * failed response that carries an exception instead of a bitmap.
 */
package kz.torvilio.cdnmanager.model

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import kz.albevo.network.model.NetworkResponse
import kz.albevo.network.model.Response
import kz.albevo.network.request.Request

/**
 * [Request] for downloading image as [Bitmap].
 * If bitmap fails to load, response contains an [Exception]
 */
internal class BitmapRequest(
    method: Request.Method,
    path: String
) : Request<Bitmap>(method, path) {

    override fun parseNetworkResponse(response: NetworkResponse?): Response<Bitmap> {
        val responseData = response?.data
        return if (responseData == null || responseData.isEmpty()) {
            getFailedResponse()
        } else {
            // BitmapFactory returns null for bytes it cannot decode, and the elvis turns that into
            // the same failed response.
            val bitmap = BitmapFactory.decodeByteArray(responseData, 0, responseData.size)
                ?: return getFailedResponse()

            Response(bitmap)
        }
    }

    private fun getFailedResponse(): Response<Bitmap> {
        val exception = Exception("cant't parse bitmap")
        return Response(exception)
    }
}
