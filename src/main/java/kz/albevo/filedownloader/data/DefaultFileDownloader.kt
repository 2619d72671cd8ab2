/*
 * Downloads files with OkHttp into a disk cache and reports each outcome to a DownloaderCallback.
 * A path that is already queued or running is skipped. A cache hit is returned at once; otherwise
 * an async call is started and tagged with the path. The response is streamed into the cache under
 * the cache key, read back, and posted to the main thread. The tag also identifies calls for
 * duplicate checks and cancellation.
 */
package kz.albevo.filedownloader.data

import android.os.Handler
import android.os.Looper
import kz.albevo.cache.data.DataCacheWriter
import kz.albevo.cache.data.StreamEncoder
import kz.albevo.cache.domain.DiskCache
import kz.albevo.filedownloader.domain.DownloaderCallback
import kz.albevo.filedownloader.domain.FileDownloader
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Response
import java.io.IOException

internal class DefaultFileDownloader(
    private val okHttpClient: OkHttpClient,
    private val diskCache: DiskCache
) : FileDownloader {

    private val mainThreadHandler: Handler = Handler(Looper.getMainLooper())
    private val encoder: StreamEncoder = StreamEncoder()

    override fun enqueue(request: FileDownloader.Request, callback: DownloaderCallback) {
        val (path, cacheKey) = request

        // A duplicate request for the same path is dropped, and its callback is never invoked.
        if (isQueuedOrRunning(path)) return

        val diskFile = diskCache.get(cacheKey)
        // A cache hit is reported synchronously on the caller's thread, while network results are
        // posted to the main thread.
        if (diskFile != null) {
            callback.onDownloadCompleted(diskFile)
            return
        }

        val httpRequest = okhttp3.Request.Builder()
            .url(path)
            .tag(path)
            .build()

        okHttpClient.newCall(httpRequest).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                mainThreadHandler.post {
                    callback.onDownloadFailed(e)
                }
            }

            // use closes the response and its body once handleResponse has written the stream to
            // disk on OkHttp's background thread.
            override fun onResponse(call: Call, response: Response) = response.use {
                handleResponse(response, callback, cacheKey)
            }
        })
    }

    override fun isQueuedOrRunning(tag: String): Boolean =
        getActiveCalls().any { it.request().tag() == tag }

    private fun getActiveCalls(): List<Call> {
        val dispatcher = okHttpClient.dispatcher
        // Running calls that are already canceled are not counted as active, so their path can be
        // enqueued again.
        return dispatcher.queuedCalls() +
                dispatcher.runningCalls().filter { it.isCanceled().not() }
    }

    override fun cancelAll() {
        okHttpClient.dispatcher.cancelAll()
    }

    override fun cancel(tag: String) {
        // Only the first active call with a matching tag is canceled.
        getActiveCalls().find { it.request().tag() == tag }?.cancel()
    }

    private fun handleResponse(
        response: Response,
        callback: DownloaderCallback,
        cacheKey: String
    ) {
        if (!response.isSuccessful) {
            mainThreadHandler.post {
                callback.onDownloadFailed(IOException("Unexpected response code ${response.code}"))
            }
            return
        }

        val body = response.body

        if (body == null) {
            mainThreadHandler.post {
                callback.onDownloadFailed(IllegalStateException("Response body is null"))
            }
            return
        }

        val dataCacheWriter = DataCacheWriter(encoder, body.byteStream())
        diskCache.put(cacheKey, dataCacheWriter)
        // The file is read back from the cache after the write; if the cache returns nothing, the
        // failure is reported as a NullPointerException.
        val diskFile = diskCache.get(cacheKey)

        mainThreadHandler.post {
            if (diskFile == null) {
                callback.onDownloadFailed(NullPointerException())
            } else {
                callback.onDownloadCompleted(diskFile)
            }
        }
    }
}
