/*
 * Rewrites every outgoing OkHttp request before passing it down the chain. It adds appKey and
 * appId query parameters, then headers for the auth token, phone id, CDN cookies, language and
 * advertising id. The token and advertising id are read on each request and are left out when
 * absent.
 */
package kz.dalbebex.network.data.interceptor

import kz.albevo.authentication.data.storage.CredentialStorage
import kz.albevo.cdnmanager.domain.CdnCookiesFacade
import kz.dalbebex.core.config.BuildConfigController
import kz.dalbebex.locale.LocaleHelper
import kz.dalbebex.utils.InstallationId
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class ApiRequestInterceptor(
  private val credentialStorage: CredentialStorage,
  private val cdnCookiesFacade: CdnCookiesFacade,
  private val installationId: InstallationId,
  private val localeHelper: LocaleHelper
) : Interceptor {

  override fun intercept(chain: Interceptor.Chain): Response {
    val request = chain.request()
    val url = getUrlWithQueryParameters(request)
    val language = localeHelper.getCurrentLocale().language

    val newRequest = request.newBuilder()
      .url(url)

    // No header is added when no credentials are stored or the stored token is null.
    credentialStorage.read()?.token?.let {
      newRequest.addHeader("X-AUTH-TOKEN", it)
    }

    // addHeader appends rather than replaces, so a header name already on the request is sent
    // twice.
    newRequest.addHeader("X-PHONE-ID", installationId.phoneId)
    newRequest.addHeader(COOKIE, cdnCookiesFacade.getCookies())
    newRequest.addHeader(ACCEPT_LANGUAGE, language)

    installationId.googleAdvertisingId?.let { newRequest.addHeader("gaid", it) }

    return chain.proceed(newRequest.build())
  }

  private fun getUrlWithQueryParameters(request: Request): HttpUrl {
    // Appends the pair to any existing query, e.g. /items?page=2 becomes
    // /items?page=2&appKey=…&appId=…, and an existing appKey is not replaced.
    return request.url.newBuilder()
      .addQueryParameter("appKey", BuildConfigController.appKey)
      .addQueryParameter("appId", BuildConfigController.appId)
      .build()
  }
}

private const val ACCEPT_LANGUAGE = "Accept-Language"

private const val COOKIE = "Cookie"
