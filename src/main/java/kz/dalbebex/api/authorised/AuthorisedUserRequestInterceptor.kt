/*
 * Acts as an OkHttp interceptor that fails at once when the device is offline. Otherwise it adds
 * appKey and appId query parameters to the request URL and passes the rebuilt request on.
 */
package kz.dalbebex.api.authorised

import java.net.UnknownHostException
import kz.dalbebex.core.config.BuildConfigController
import kz.dalbebex.utils.Util
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class AuthorisedUserRequestInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val oldRequest = chain.request()
        // This check runs before anything is built, and offline turns into an
        // UnknownHostException, so callers see the same error as a failed host lookup and no
        // network call is tried.
        checkNetworkConnection()
        val urlWithQueryParameters = getUrlWithQueryParameters(oldRequest)
        val newRequest = oldRequest.newBuilder()
            .url(urlWithQueryParameters)
            .build()

        return chain.proceed(newRequest)
    }

    private fun getUrlWithQueryParameters(request: Request): HttpUrl {
        // addQueryParameter appends, so a URL that already has appKey or appId ends up with a
        // second copy.
        return request.url
            .newBuilder()
            .addQueryParameter("appKey", BuildConfigController.appKey)
            .addQueryParameter("appId", BuildConfigController.appId)
            .build()
    }

    private fun checkNetworkConnection() {
        if (!Util.isOnline()) {
            throw UnknownHostException()
        }
    }
}
