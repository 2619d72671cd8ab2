/*
 * Puts the constructor's appId and appKey into the query of the URL builder given to getHttpUrl,
 * then builds the URL.
 */
package kz.albevo.kolespresso.interceptor

import kz.albevo.network.interceptor.InterceptorWrapper
import okhttp3.HttpUrl

private const val APP_ID = "appId"
private const val APP_KEY = "appKey"

/**
 * Интерсептор для добавления кредов (appId и appKey) в query-параметры запроса
 */
class TestApiCredentialsInterceptor(
    private val appId: String,
    private val appKey: String
) : InterceptorWrapper() {

    override fun getHttpUrl(builder: HttpUrl.Builder): HttpUrl {
        return builder.apply {
            // This replaces any existing value with the same name, so each key appears once.
            setQueryParameter(APP_ID, appId)
            setQueryParameter(APP_KEY, appKey)
        }.build()
    }
}
