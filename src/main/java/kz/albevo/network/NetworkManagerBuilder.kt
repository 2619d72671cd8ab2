/*
 * Collects OkHttp interceptors on a builder copied from the given client. It then assembles a
 * DefaultNetworkManager whose executor wraps an OkHttp-backed network and whose asynchronous
 * responses are posted through a Handler on the main looper.
 */
package kz.albevo.network

import android.os.Handler
import android.os.Looper

import kz.albevo.network.interceptor.InterceptorWrapper
import kz.albevo.network.internal.ExecutorDelivery
import kz.albevo.network.internal.OkHttpNetwork
import kz.albevo.network.internal.RequestBodyAdapter
import kz.albevo.network.request.RequestExecutor

import okhttp3.Interceptor
import okhttp3.OkHttpClient

class NetworkManagerBuilder @JvmOverloads internal constructor (
    private val apiBaseUrl: String,
    okHttpClient: OkHttpClient = OkHttpClient.Builder().build()
) {
    /**
     * newBuilder copies the given client's settings, so interceptors added here leave the passed
     * client unchanged.
     */
    private val okHttpClientBuilder: OkHttpClient.Builder = okHttpClient.newBuilder()

    /**
     * Each add method returns this builder, so calls can be chained before build.
     */
    fun addInterceptor(interceptorWrapper: InterceptorWrapper) = apply {
        okHttpClientBuilder.addInterceptor(interceptorWrapper)
    }

    fun addInterceptor(interceptor: Interceptor) = apply {
        okHttpClientBuilder.addInterceptor(interceptor)
    }

    /**
     * Registered as an OkHttp network interceptor, unlike the two application-level addInterceptor
     * overloads above.
     */
    fun addNetworkInterceptor(interceptorWrapper: InterceptorWrapper) = apply {
        okHttpClientBuilder.addNetworkInterceptor(interceptorWrapper)
    }

    /**
     * Each call creates a new executor and poster, but every manager built here shares this one
     * builder object.
     */
    fun build() = DefaultNetworkManager(
        host = apiBaseUrl,
        requestExecutor = RequestExecutor(
				OkHttpNetwork(
						httpClientBuilder = okHttpClientBuilder,
						requestBodyAdapter = RequestBodyAdapter()
				)
		),
        responsePoster = ExecutorDelivery(Handler(Looper.getMainLooper()))
    )
}
