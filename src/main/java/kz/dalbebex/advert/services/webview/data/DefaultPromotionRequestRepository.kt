/*
 * Builds the headers sent with promotion requests. The token and phone id come from the data
 * source and the language from the locale helper. The A/B values come from their provider, and the
 * platform, version, SDK level and model come from constants and the device.
 */
package kz.dalbebex.advert.services.webview.data

import android.os.Build

import kz.dalbebex.abtest.AbTestValuesProvider
import kz.dalbebex.advert.services.webview.domain.PromotionRequestRepository
import kz.dalbebex.advert.services.webview.domain.model.PromotionRequestHeaders
import kz.dalbebex.locale.LocaleHelper

private const val APP_LANG = "ru"

internal class DefaultPromotionRequestRepository(
    private val promotionRequestDataSource: PromotionRequestDataSource,
    private val localeHelper: LocaleHelper?,
    private val abTestValuesProvider: AbTestValuesProvider,
    private val phoneModelProvider: PhoneModelProvider,
) : PromotionRequestRepository {

    override fun getPromotionRequestHeaders(): PromotionRequestHeaders {
        // Starts from an empty mutable map and fills it one setter at a time. Each value is read
        // again on every call, so a new token or locale appears in the next set of headers.
        return PromotionRequestHeaders(mutableMapOf()).apply {
            setAuthToken(getAuthToken())
            setAppPlatform(getAppPlatform())
            setAppVersion(getAppVersion())
            setPhoneId(getPhoneId())
            setAppLang(getAppLang())
            setAbTestParameters(getAbTestParameters())
            // The SDK level is sent as a decimal string, so 33 becomes "33".
            setPlatformVersion(Build.VERSION.SDK_INT.toString())
            setPhoneModel(phoneModelProvider.getPhoneModel())
        }
    }

    private fun getAbTestParameters(): String = abTestValuesProvider.getAbTestValuesJson()

    private fun getAuthToken(): String = promotionRequestDataSource.getAuthToken()

    private fun getPhoneId(): String = promotionRequestDataSource.getPhoneId()

    // Falls back to Russian when no locale is available
    private fun getAppLang(): String = localeHelper?.currentLocale?.language ?: APP_LANG

    private fun getAppPlatform(): String = PLATFORM

    private fun getAppVersion(): String = APP_VERSION

    companion object {
        private const val PLATFORM = "android"
        private const val APP_VERSION = "23.10.25"
    }
}
