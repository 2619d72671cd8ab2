/*
 * Does the same request rewriting as ApiRequestInterceptor, but without the language and
 * advertising id headers and with platform and version headers. appKey and appId go into the
 * query, then headers are added for the platform, the version, the token when present, the phone
 * id and the CDN cookies.
 */
package kz.dalbebex.network.data.interceptor

import kz.albevo.authentication.data.storage.CredentialStorage
import kz.albevo.cdnmanager.domain.CdnCookiesFacade
import kz.dalbebex.core.config.BuildConfigController
import kz.dalbebex.utils.InstallationId
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class AppRequestInterceptor(
  private val credentialStorage: CredentialStorage,
  private val cdnCookiesFacade: CdnCookiesFacade,
  private val installationId: InstallationId
) : Interceptor {

  override fun intercept(chain: Interceptor.Chain): Response {
    val request = chain.request()
    val url = getUrlWithQueryParameters(request)

    val newRequest = request.newBuilder()
      .url(url)

    newRequest.addHeader(APP_PLATFORM, "android")
    newRequest.addHeader(APP_VERSION, "23.10.25")

    // No X-AUTH-TOKEN header is added when storage returns null or holds no token.
    credentialStorage.read()?.token?.let {
      newRequest.addHeader("X-AUTH-TOKEN", it)
    }

    newRequest.addHeader("X-PHONE-ID", installationId.phoneId)
    newRequest.addHeader(COOKIE, cdnCookiesFacade.getCookies())

    return chain.proceed(newRequest.build())
  }

  private fun getUrlWithQueryParameters(request: Request): HttpUrl {
    // addQueryParameter appends, so a URL that already carries appKey ends up with two.
    return request.url.newBuilder()
      .addQueryParameter("appKey", BuildConfigController.appKey)
      .addQueryParameter("appId", BuildConfigController.appId)
      .build()
  }
}

private const val APP_PLATFORM = "app-platform"

private const val APP_VERSION = "app-version"

private const val COOKIE = "Cookie"
