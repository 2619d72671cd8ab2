/*
 * Supplies an OkHttp client whose network interceptor wraps each response body so that read
 * progress goes to the shared dispatching listener. It also tracks the urls that callers announce.
 * Calling expect adds a url to a synchronized set and can register a listener. A request that
 * reaches the network removes its url from the set, so isLoadedFromCache stays true only while no
 * network response has passed for it. Calling forget clears both the set entry and the listener.
 */
package kz.albevo.sdk.imageload.glide

import java.util.Collections
import java.util.HashSet
import java.util.concurrent.TimeUnit
import kz.albevo.sdk.imageload.listeners.ProgressListener
import kz.albevo.sdk.imageload.listeners.SingletonDispatchingProgressListener
import okhttp3.Interceptor
import okhttp3.OkHttpClient

private const val DEFAULT_TIME_OUT_SECONDS = 100L

object GlideOkHttpClientProvider {

    @JvmStatic
    fun getClient() =
            OkHttpClient.Builder()
                    .connectTimeout(DEFAULT_TIME_OUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(DEFAULT_TIME_OUT_SECONDS, TimeUnit.SECONDS)
                    .addNetworkInterceptor(interceptor)
                    .build()

    val dispatchingProgressListener =
            SingletonDispatchingProgressListener

    private val loadedUrlsSet = Collections.synchronizedSet(HashSet<String>())

    /**
     * A network interceptor runs only for responses fetched over the network, so removing the url
     * here marks it as not served from cache. The removal matches only when expect was given the
     * same string that request.url.toString() produces.
     */
    private val interceptor = Interceptor { chain ->
        val request = chain.request()
        val response = chain.proceed(request)
        val url = request.url.toString()

        val progressBody =
                OkHttpProgressResponseBody(url, response.body, dispatchingProgressListener)
        loadedUrlsSet.remove(request.url.toString())
        response.newBuilder().body(progressBody).build()
    }

    fun expect(url: String, progressListener: ProgressListener?) {
        loadedUrlsSet.add(url)
        if (progressListener != null) {
            dispatchingProgressListener.expect(url, progressListener)
        }
    }

    fun forget(url: String) {
        loadedUrlsSet.remove(url)
        dispatchingProgressListener.forget(url)
    }

    fun isLoadedFromCache(url: String) = loadedUrlsSet.contains(url)
}
