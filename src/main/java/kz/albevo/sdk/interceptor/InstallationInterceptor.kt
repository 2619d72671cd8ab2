package kz.albevo.sdk.interceptor

import kz.albevo.network.interceptor.InterceptorWrapper
import kz.albevo.network.model.InstallationId

/**
 * Interceptor for send information about phone and advertising id
 * which is used by api requests
 */
class InstallationInterceptor(
    private val installationId: InstallationId
) : InterceptorWrapper() {

    /**
     * Both headers are always sent; a missing advertising id goes out as an empty value rather
     * than being omitted.
     */
    public override fun getHeaders(): Map<String, String> =
        mapOf(
            X_PHONE_ID_HEADER_KEY to installationId.phoneId,
            GOOGLE_ADS_ID_HEADER_KEY to (installationId.googleAdvertisingId ?: "")
        )
}
