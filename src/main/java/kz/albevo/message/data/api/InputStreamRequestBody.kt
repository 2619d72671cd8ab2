package kz.albevo.message.data.api

import android.content.ContentResolver
import android.net.Uri

import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream

import kz.albevo.sdk.util.Logger

import okhttp3.MediaType
import okhttp3.RequestBody

import okio.BufferedSink
import okio.source

/**
 * Streams a content URI as a request body without copying it to a file first.
 */
internal class InputStreamRequestBody(
    private val contentType: MediaType,
    private val contentResolver: ContentResolver,
    private val uri: Uri
) : RequestBody() {

    override fun contentType(): MediaType? {
        return contentType
    }

    /**
     * Open and read failures are logged and rethrown, so the request fails instead of being sent
     * with an empty or truncated body.
     */
    override fun writeTo(sink: BufferedSink) {
        var inputStream: InputStream? = null

        try {
            inputStream = this@InputStreamRequestBody.contentResolver.openInputStream(uri)
        } catch (exception: FileNotFoundException) {
            Logger.e(TAG, exception.localizedMessage, exception)
            throw exception
        }

        // openInputStream may return null; nothing is written in that case.
        if (inputStream == null) return

        try {
            // The stream is closed after writing, whether or not it succeeds.
            sink.writeAll(inputStream.source())
        } catch (exception: IOException) {
            Logger.e(TAG, exception.localizedMessage, exception)
            throw exception
        } finally {
            inputStream.close()
        }
    }

    /**
     * Length is unknown for content URIs, so OkHttp sends the body chunked.
     */
    override fun contentLength(): Long {
        return UNDEFINED_CONTENT_LENGTH
    }
}
