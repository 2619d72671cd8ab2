/*
 * Fetches the CDN list and times single downloads from a CDN, counting a download only when its
 * body decodes as a bitmap. A missing list body gives an empty list; a thrown call or a non-bitmap
 * body gives a null time.
 */
package kz.albevo.cdnmanager.data.datasource

import android.graphics.BitmapFactory
import kz.albevo.sdk.util.model.Response
import kz.albevo.sdk.util.model.getOrEmpty
import kz.albevo.sdk.util.model.getOrNull
import okhttp3.ResponseBody

internal class CdnNetworkDataSource(private val cdnNetworkApiService: CdnNetworkApiService) {

    fun getCdnList(srcUrl: String): List<String> =
        Response {
            cdnNetworkApiService.getCdnList(srcUrl).execute().body() ?: emptyList()
        }.getOrEmpty()

    fun getValidResponseTime(srcUrl: String): Long? {
        val response = runCatching { cdnNetworkApiService.getFileFromCdn(srcUrl).execute() }
            .getOrNull()
            ?.also {
                if (!isValidResponse(it)) return null
            }
        // The time is OkHttp's receive minus send timestamps, so a request sent at 1000 and
        // received at 1120 gives 120 ms.
        return response?.raw()?.run { receivedResponseAtMillis - sentRequestAtMillis }
    }

    private fun isValidResponse(response: retrofit2.Response<ResponseBody>): Boolean =
        response.body()?.bytes()?.let(::isBitmap) ?: false

    private fun isBitmap(data: ByteArray) =
        Response {
            BitmapFactory.decodeByteArray(data, 0, data.size)
        }.getOrNull() != null

}
