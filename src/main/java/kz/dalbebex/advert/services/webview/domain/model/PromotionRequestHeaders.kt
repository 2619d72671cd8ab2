/*
 * Holds the header map for a promotion request, with each setter writing one fixed header name and
 * overwriting any earlier value under that name. The map passed to the constructor is kept as is
 * rather than copied, so the setters change that same map.
 */
package kz.dalbebex.advert.services.webview.domain.model

data class PromotionRequestHeaders(
    val headers: MutableMap<String, String>
) {
    /**
     * X_AUTH_TOKEN, X_PHONE_ID and X_AB_TEST come from PromotionRequestHeadersKt, while the other
     * setters use inline names.
     */
    fun setAuthToken(authToken: String) {
        headers[X_AUTH_TOKEN] = authToken
    }

    fun setAppPlatform(appPlatform: String) {
        headers["x-app-platform"] = appPlatform
    }

    fun setAppVersion(appVersion: String) {
        headers["x-app-version"] = appVersion
    }

    fun setPhoneId(phoneId: String) {
        headers[X_PHONE_ID] = phoneId
    }

    fun setAppLang(appLang: String) {
        headers["x-app-lang"] = appLang
    }

    fun setAbTestParameters(abTest: String) {
        headers[X_AB_TEST] = abTest
    }

    fun setPlatformVersion(platformVersion: String) {
        headers["x-app-platform-version"] = platformVersion
    }

    fun setPhoneModel(phoneModel: String) {
        headers["x-phone-model"] = phoneModel
    }
}
