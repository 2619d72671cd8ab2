/*
 * Sends the app version code, as a decimal string, in the header map that getHeaders returns.
 */
package kz.albevo.network.interceptor

class AppVersionCodeInterceptor(
    private val versionCode: Int,
) : InterceptorWrapper() {

    override fun getHeaders(): Map<String, String> =
        mapOf(APP_VERSION_CODE_HEADER_KEY to versionCode.toString())
}
