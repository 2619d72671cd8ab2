/*
 * Sends platform, version, photo format and A/B test headers through InterceptorWrapper.
 */
package kz.dalbebex.network.data.interceptor

import kz.albevo.network.interceptor.InterceptorWrapper
import kz.dalbebex.abtest.AbTestValuesProvider

/**
 * Интерцептор, который добавляет необходимые хедеры
 */
class AppHeaderInterceptor(
  private val abTestValuesProvider: AbTestValuesProvider
) : InterceptorWrapper() {

  /**
   * The version is a fixed literal, and the A/B test JSON is fetched again on every call rather
   * than cached at construction.
   */
  override fun getHeaders(): Map<String, String> = mapOf(
    APP_PLATFORM_KEY to "android",
    APP_VERSION_KEY to "23.10.25",
    "APP-PHOTO-FORMAT" to WEBP_IMAGE_FORMAT,
    "X-App-AB" to abTestValuesProvider.getAbTestValuesJson()
  )
}

private const val APP_PLATFORM_KEY = "app-platform"

private const val APP_VERSION_KEY = "app-version"

private const val WEBP_IMAGE_FORMAT = "webp"
