/*
 * Builds the headers handed to InterceptorWrapper: language, a fixed version and platform, OS API
 * level, phone model and a build name chosen from the flavor.
 */
package kz.dalbebex.network.data.interceptor

import android.os.Build
import kz.albevo.network.interceptor.InterceptorWrapper
import kz.albevo.sdk.util.domain.global.application.LocaleRepository
import kz.dalbebex.advert.services.webview.data.PhoneModelProvider
import kz.dalbebex.utils.Util

/**
 * Интерцептор, который срабатывает при каждом запросе
 */

class CommonHeadersInterceptor(
  private val localeRepository: LocaleRepository,
  private val phoneModelProvider: PhoneModelProvider,
) : InterceptorWrapper() {

  override fun getHeaders(): Map<String, String> {
    val appLanguage = localeRepository.getPreferenceLanguage()
    val flavorName = Util.getFlavorName().lowercase()
    // The match ignores case, so a flavor such as HuaweiRelease lowercases to huaweirelease and
    // gives huawei, and any flavor without that substring gives google.
    val buildName = if (flavorName.contains("huawei")) {
      "huawei"
    } else {
      "google"
    }

    // The same language value is sent under both app-language and x-app-lang, and the SDK level is
    // sent as text, e.g. 33 becomes "33".
    return mapOf(
      "app-language" to appLanguage,
      "x-app-version" to "23.10.25",
      "x-app-platform" to "android",
      "x-app-platform-version" to Build.VERSION.SDK_INT.toString(),
      "x-phone-model" to phoneModelProvider.getPhoneModel(),
      "x-app-lang" to appLanguage,
      KEY_BUILD_NAME to buildName
    )

  }
}

private const val KEY_BUILD_NAME = "app-build-name"
