/*
 * Fills two hooks of InterceptorWrapper: getHeaders gives the platform, app version and X-PHONE-ID
 * headers, and getHttpUrl sets appId and appKey on the URL.
 */
package kz.dalbebex.api.authorised

import kz.albevo.network.interceptor.InterceptorWrapper
import kz.dalbebex.core.config.BuildConfigController
import kz.dalbebex.utils.InstallationId
import okhttp3.HttpUrl

class SsoMicroserviceInterceptor(
    private val installationId: InstallationId,
) : InterceptorWrapper() {

    /**
     * A new map is built on each call, so the phone id is read afresh every time.
     */
    override fun getHeaders(): MutableMap<String, String> {
        return mutableMapOf(
            "app-platform" to "android",
            "app-version" to "23.10.25",
            "X-PHONE-ID" to installationId.getPhoneId()
        )
    }

    /**
     * setQueryParameter replaces any existing values with that name, so each key is left with
     * exactly one value.
     */
    override fun getHttpUrl(builder: HttpUrl.Builder): HttpUrl {
        builder.setQueryParameter("appId", BuildConfigController.appId)
        builder.setQueryParameter("appKey", BuildConfigController.appKey)
        return builder.build()
    }
}
