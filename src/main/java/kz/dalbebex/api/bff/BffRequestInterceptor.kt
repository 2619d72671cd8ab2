/*
 * Builds the header map for BFF requests. It sends the SDK level, both screen densities, the CDN
 * cookies, the webp photo format and the A/B test values JSON, and it adds X-AUTH-TOKEN only when
 * a stored credential exists.
 */
package kz.dalbebex.api.bff

import android.os.Build
import kz.albevo.authentication.data.storage.CredentialStorage
import kz.albevo.cdnmanager.domain.CdnCookiesFacade
import kz.albevo.network.interceptor.InterceptorWrapper
import kz.dalbebex.abtest.AbTestValuesProvider

private const val WEBP_IMAGE_FORMAT = "webp"

class BffRequestInterceptor(
    private val scalableDensity: Float,
    private val physicalDensity: Float,
    private val credentialStorage: CredentialStorage,
    private val cdnCookiesFacade: CdnCookiesFacade,
    private val abTestValuesProvider: AbTestValuesProvider,
) : InterceptorWrapper() {

    /**
     * The map is rebuilt on each call, so cookies, A/B values and the credential are read again
     * every time instead of being cached.
     */
    override fun getHeaders(): MutableMap<String, String> {
        val headers = mutableMapOf(
            "X-App-Platform-Version-Code" to Build.VERSION.SDK_INT.toString(),
            "X-App-Screen-Coefficient" to scalableDensity.toString(),
            "X-App-Screen-Density" to physicalDensity.toString(),
            "Cookie" to cdnCookiesFacade.getCookies(),
            "APP-PHOTO-FORMAT" to WEBP_IMAGE_FORMAT,
            "X-App-AB" to abTestValuesProvider.getAbTestValuesJson()
        )

        // With no stored credential, X-AUTH-TOKEN is left out entirely rather than sent empty, so
        // the request goes without authentication.
        val credential = credentialStorage.read()
        if (credential != null) {
            headers["X-AUTH-TOKEN"] = credential.token
        }

        return headers
    }
}
