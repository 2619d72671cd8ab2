package kz.albevo.sdk.interceptor

import kz.albevo.network.interceptor.InterceptorWrapper
import kz.albevo.sdk.auth.NetworkCredentials

import okhttp3.HttpUrl

/**
 * Interceptor for appId and appKey which is used by api requests
 */
class ApiCredentialsInterceptor(
    private var networkCredentials: NetworkCredentials
) : InterceptorWrapper() {
    
    /**
     * setQueryParameter replaces any existing appId or appKey value, so a request never carries
     * duplicates; credentials are read per request.
     */
    override fun getHttpUrl(builder: HttpUrl.Builder): HttpUrl = with(builder) {
        setQueryParameter(APP_ID, networkCredentials.appId)
        setQueryParameter(APP_KEY, networkCredentials.appKey)
        build()
    }
}
