/*
 * Streams the content behind a Uri into an OkHttp request without buffering it or knowing its
 * size. The stream opens only when OkHttp writes the body, so each write reopens it.
 */
package kz.dalbebex.network.data

import android.content.ContentResolver
import android.net.Uri

import java.io.FileNotFoundException
import java.io.IOException

import kz.albevo.sdk.util.Logger

import okhttp3.MediaType
import okhttp3.RequestBody

import okio.BufferedSink
import okio.source

class InputStreamRequestBody(
    private val contentType: MediaType,
    private val contentResolver: ContentResolver,
    private val uri: Uri,
) : RequestBody() {

    override fun contentType(): MediaType {
        return contentType
    }

    override fun contentLength(): Long {
        // OkHttp treats -1 as an unknown length, so no fixed Content-Length is sent.
        return UNDEFINED_CONTENT_LENGTH
    }

    override fun writeTo(sink: BufferedSink) {
        try {
            // A null stream from the resolver leaves the body empty instead of failing.
            contentResolver.openInputStream(uri)?.use {
                sink.writeAll(it.source())
            }
        } catch (e: FileNotFoundException) {
            Logger.e(TAG, e.localizedMessage, e)
            throw e
        } catch (e: IOException) {
            Logger.e(TAG, e.localizedMessage, e)
            throw e
        }
    }
}
