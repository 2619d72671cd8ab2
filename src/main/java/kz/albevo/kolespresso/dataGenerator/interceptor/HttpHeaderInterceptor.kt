/*
 * OkHttp interceptor that sends each request as a copy with a project header and a JSON
 * Content-Type added.
 */
package kz.albevo.kolespresso.dataGenerator.interceptor

import okhttp3.Interceptor
import okhttp3.Response

class HttpHeaderInterceptor(private val project: String) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // addHeader appends, so any header already present is sent alongside.
        return chain.proceed(chain.request().newBuilder()
                .addHeader("project", project)
                .addHeader("Content-Type", "application/json")
                .build())
    }
}
