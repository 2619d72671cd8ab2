/*
 * Downloads a URL synchronously with OkHttp and streams the response body into a named file inside
 * fileDir. Unsuccessful responses are logged and yield null, while network errors propagate as
 * IOException.
 */
package kz.dalbebex.data.file

import java.io.File
import java.io.IOException

import kz.albevo.sdk.util.Logger

import okhttp3.OkHttpClient
import okhttp3.Request

import okio.buffer
import okio.sink

class FileDownloader(
    private val fileDir: File,
    private val okHttpClient: OkHttpClient
) {

    @Throws(IOException::class)
    fun downloadFile(filename: String, url: String): File? {
        val request = Request.Builder().url(url).build()

        // execute blocks the calling thread, and use closes the response on every path.
        okHttpClient.newCall(request).execute().use { response ->
            val body = response.body

            return when {
                response.isSuccessful && body != null -> {
                    // An existing file with the same name is overwritten, not appended to.
                    File(fileDir, filename).apply {
                        sink().buffer().use { bufferedSink ->
                            bufferedSink.writeAll(body.source())
                        }
                    }
                }
                else -> {
                    Logger.e(DOWNLOADER_TAG, "Failed to download file: $response")
                    null
                }
            }
        }
    }
}
