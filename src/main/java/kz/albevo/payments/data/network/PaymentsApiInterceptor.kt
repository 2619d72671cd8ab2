/*
 * OkHttp interceptor that rewrites each request passing through its client. It appends the app key
 * and id as query parameters and adds auth, app identity, language and device headers. The auth
 * token and the preferred language are read anew on every request, so a login, a logout or a
 * language change applies to the next call without rebuilding the client. Version, platform,
 * store, key and id are fixed when the interceptor is constructed. The rebuilt request is then
 * handed to the chain.
 */
package kz.albevo.payments.data.network

import android.os.Build
import kz.albevo.authentication.data.storage.CredentialStorage
import kz.albevo.sdk.util.domain.HeadersRepository
import kz.albevo.sdk.util.domain.global.application.LocaleRepository
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

internal class PaymentsApiInterceptor(
    private val appVersion: String,
    private val appPlatform: String,
    private val appKey: String,
    private val appId: String,
    private val appStore: String,
    private val credentialStorage: CredentialStorage,
    private val headersRepository: HeadersRepository,
    private val localeRepository: LocaleRepository
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()

        val urlWithQueryParameters = getUrlWithQueryParameters(request, appKey, appId)

        val builder = request.newBuilder()
        val credential = credentialStorage.read()
        val authToken = credential?.token

        // The rewritten URL replaces the original one, so the query parameters reach the server on
        // every request, whatever the endpoint.
        builder.url(urlWithQueryParameters)
        // This header is added on every request, even when no credential is stored.
        builder.addHeader(X_AUTH_TOKEN, authToken ?: "")
        builder.addHeader(X_APP_PLATFORM, appPlatform)
        builder.addHeader(X_APP_VERSION, appVersion)
        builder.addHeader(X_APP_STORE, appStore)
        builder.addHeader(X_APP_LANGUAGE, localeRepository.getPreferenceLanguage())
        // These device headers come from the running system: the Android API level and the device
        // model string.
        builder.addHeader("x-app-platform-version", "${Build.VERSION.SDK_INT}")
        builder.addHeader("x-phone-model", Build.MODEL)

        addDevOptionsHeaders(builder)

        return chain.proceed(builder.build())
    }

    /**
     * Keeps the request's path and existing query and appends both parameters, so
     * getCabinetFill.json becomes getCabinetFill.json?appKey=<key>&appId=<id>; existing parameters
     * with the same names are not replaced.
     */
    private fun getUrlWithQueryParameters(request: Request, appKey: String, appId: String): HttpUrl {
        return request.url
            .newBuilder()
            .addQueryParameter(APP_KEY, appKey)
            .addQueryParameter(APP_ID, appId)
            .build()
    }

    private fun addDevOptionsHeaders(requestBuilder: Request.Builder) {
        // No developer-option headers are added.
    }

}

private const val X_AUTH_TOKEN = "X-AUTH-TOKEN"

private const val X_APP_PLATFORM = "X-APP-PLATFORM"

private const val X_APP_VERSION = "X-APP-VERSION"

private const val X_APP_STORE = "X-APP-STORE"

private const val X_APP_LANGUAGE = "X-APP-LANGUAGE"

private const val APP_KEY = "appKey"

private const val APP_ID = "appId"
