/*
 * Fetches bitmaps and string lists from URLs through a NetworkManager, and turns the known network
 * exceptions into a Response that carries the exception instead of throwing it. getBitmapFromCdn
 * builds an uncached GET request from the URL's path and host, then returns the response result.
 * It returns null when the URL can't be parsed. getCdnList sends the same kind of request as a
 * string request and parses the body as a JSON array of strings. A failed response or malformed
 * JSON gives an empty list.
 */
package kz.torvilio.cdnmanager.data

import android.graphics.Bitmap
import kz.torvilio.cdnmanager.model.BitmapRequest
import kz.albevo.network.NetworkManager
import kz.albevo.network.exception.AuthenticationException
import kz.albevo.network.exception.NoConnectionException
import kz.albevo.network.exception.NotFoundException
import kz.albevo.network.exception.ServerResponseException
import kz.albevo.network.model.Response
import kz.albevo.network.request.Request
import kz.albevo.network.request.StringRequest
import kz.albevo.sdk.util.Logger
import kz.albevo.sdk.util.extension.isEmpty
import kz.albevo.sdk.util.extension.toURISafely
import org.json.JSONArray
import org.json.JSONException

private val TAG = Logger.makeLogTag(DefaultCdnNetworkDataSource::class.java.simpleName, "CDN")

internal class DefaultCdnNetworkDataSource(private val networkManager: NetworkManager) : CdnBitmapNetworkDataSource,
    CdnListNetworkDataSource {

    override fun getBitmapFromCdn(srcUrl: String): Bitmap? {
        // If toURISafely yields an empty URI, the call ends with null before any request is made.
        val request = getBitmapRequest(srcUrl) ?: return null

        // Only these four exception types are caught, and each is wrapped in a Response. Any other
        // exception from execute propagates to the caller.
        val response = try {
            networkManager.execute(request)
        } catch (exception: NoConnectionException) {
            // A missing connection is logged only as a warning; the other failures are logged as
            // errors.
            Logger.w(TAG, exception.localizedMessage)
            Response(exception)
        } catch (exception: AuthenticationException) {
            Logger.e(TAG, exception.localizedMessage)
            Response(exception)
        } catch (exception: NotFoundException) {
            Logger.e(TAG, exception.localizedMessage)
            Response(exception)
        } catch (exception: ServerResponseException) {
            // Если статус cdnsrc не изменился, не логируем
            if (!exception.isNotModified) {
                Logger.e(TAG, exception.localizedMessage, exception)
            }
            Response(exception)
        }

        // Only the result is returned, so the exception carried by a failed response is not passed
        // on to the caller.
        return response.result
    }

    override fun getCdnList(srcUrl: String): List<String> {
        return try {
            val request = getStringRequest(srcUrl)
            val response = try {
                networkManager.execute(request)
            } catch (exception: NoConnectionException) {
                Logger.w(TAG, exception.localizedMessage)
                Response(exception)
            } catch (exception: AuthenticationException) {
                Logger.e(TAG, exception.localizedMessage)
                Response(exception)
            } catch (exception: NotFoundException) {
                Logger.e(TAG, exception.localizedMessage)
                Response(exception)
            } catch (exception: ServerResponseException) {
                // Если статус cdnsrc не изменился, не логируем
                if (!exception.isNotModified) {
                    Logger.e(TAG, exception.localizedMessage, exception)
                }
                Response(exception)
            }

            // Unlike the bitmap path, any exception in the response is logged here and ends in an
            // empty list, including a not-modified one that was not logged above.
            response.exception?.let { exception ->
                Logger.e(TAG, exception.localizedMessage, exception)
                return emptyList()
            }

            getCdnListFromJsonString(response.result)
        } catch (exception: JSONException) {
            Logger.e(TAG, exception.localizedMessage, exception)
            emptyList()
        }
    }

    private fun getBitmapRequest(srcUrl: String): BitmapRequest? {
        val uri = srcUrl.toURISafely()

        if (uri.isEmpty()) {
            Logger.e(TAG, "Can not create URI for srcUrl: $srcUrl")
            return null
        }

        return BitmapRequest(
            Request.Method.GET,
            uri.path
        ).apply {
            // The request is built from the path only, so the host is set separately here.
            setShouldCache(false)
            host = uri.host
        }
    }

    private fun getStringRequest(srcUrl: String): StringRequest {
        val uri = srcUrl.toURISafely()
        return StringRequest(Request.Method.GET, uri.path).apply {
            setShouldCache(false)
            host = uri.host
        }
    }

    private fun getCdnListFromJsonString(jsonString: String?): List<String> {
        if (jsonString == null) return emptyList()

        // A body such as ["a","b"] gives the list [a, b]. A body that is not a JSON array throws
        // JSONException, which getCdnList catches.
        val jsonArray = JSONArray(jsonString)

        if (jsonArray.length() == 0) return emptyList()

        return jsonToList(jsonArray)
    }

    private fun jsonToList(jsonArray: JSONArray): List<String> {
        val list = arrayListOf<String>()
        val count = jsonArray.length()

        if (count > 0) {
            for (i in 0 until count) {
                val string = jsonArray.getString(i)
                list.add(string)
            }
        }

        return list
    }
}
