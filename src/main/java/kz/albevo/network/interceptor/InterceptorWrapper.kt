package kz.albevo.network.interceptor

import java.io.IOException
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Base for interceptors that only add headers or change the URL: subclasses override
 * [getHeaders] and/or [getHttpUrl], and this class applies them to every request.
 */
abstract class InterceptorWrapper : Interceptor {

    /**
     * Headers set on every request; a header of the same name is replaced.
     */
    protected open fun getHeaders(): Map<String, String> = emptyMap()

    /**
     * Builds the request URL from a builder holding the original one.
     */
    protected open fun getHttpUrl(builder: HttpUrl.Builder): HttpUrl = builder.build()

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val requestBuilder = request.newBuilder()
            .url(getHttpUrl(request.url.newBuilder()))
        getHeaders().forEach { (name, value) ->
            requestBuilder.header(name, value)
        }
        return chain.proceed(requestBuilder.build())
    }
}
