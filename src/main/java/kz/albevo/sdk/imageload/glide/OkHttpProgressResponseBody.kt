/*
 * Wraps an OkHttp response body so that each read through its source reports the running byte
 * count and the full length for the url to the dispatching listener. The content length and
 * content type are passed through from the wrapped body, and -1 is used when that body is null.
 */
package kz.albevo.sdk.imageload.glide

import kz.albevo.sdk.imageload.listeners.SingletonDispatchingProgressListener
import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.buffer
import okio.Source

/**
 * Uses OkHttp's convention that a content length of -1 means the length is unknown.
 */
private const val EMPTY_CONTENT = -1L

/**
 * Response body that reports read progress to the dispatching progress listener
 */
class OkHttpProgressResponseBody(
        private val url: String,
        private val responseBody: ResponseBody?,
        private val dispatchingProgressListener:
        SingletonDispatchingProgressListener) : ResponseBody() {

    private var bufferedSource: BufferedSource? = null

    override fun contentLength(): Long = responseBody?.contentLength()
        ?: EMPTY_CONTENT

    override fun contentType(): MediaType? = responseBody?.contentType()

    override fun source(): BufferedSource {
        var source = bufferedSource

        if (source != null)
            return source

        // A missing underlying body can't be streamed, so this fails with IllegalArgumentException
        // instead of returning an empty source.
        source = responseBody?.source()
            ?: throw IllegalArgumentException("Source must not be null")

        val progressSource = convertSource(source)

        return progressSource.buffer()
    }

    private fun convertSource(source: Source) =
            object : ForwardingSource(source) {
                var totalBytesRead = 0L

                override fun read(sink: Buffer, byteCount: Long): Long {
                    val bytesRead = super.read(sink, byteCount)
                    val fullLength = getFullLength(responseBody)

                    // At end of stream, read returns -1 and the total is set to the full length,
                    // so the final update shows completion. For example, with a length of 1000 and
                    // reads of 600, 400 and then -1, the reported totals are 600, 1000 and 1000.
                    totalBytesRead = getTotalBytesRead(totalBytesRead, bytesRead, fullLength)
                    dispatchingProgressListener.update(url, totalBytesRead, fullLength)

                    return bytesRead
                }

                private fun getFullLength(responseBody: ResponseBody?) =
                        responseBody?.contentLength() ?: EMPTY_CONTENT

                private fun getTotalBytesRead(totalBytesRead: Long, bytesRead: Long, fullLength: Long) =
                        if (bytesRead != -1L) totalBytesRead + bytesRead else fullLength
            }
}
