/*
 * Download request that saves the whole response body to a local file and returns that file
 * together with the response headers. parseNetworkResponse passes the bytes to writeDataToFile,
 * which writes them through a buffered Okio sink. An interrupted write is returned as a value
 * rather than thrown, and writeBufferedDataIntoFile wraps it in an error Response.
 */
package kz.albevo.network.request

import java.io.File
import java.io.IOException
import java.io.InterruptedIOException
import kz.albevo.network.exception.AuthenticationException
import kz.albevo.network.exception.ServerResponseException
import kz.albevo.network.model.NetworkResponse
import kz.albevo.network.model.Response
import kz.albevo.network.request.models.FileWithHeadersData
import kz.albevo.sdk.util.Logger
import okio.BufferedSink
import okio.buffer
import okio.sink

/**
 * Class for file download requests.
 *
 * @param localFilePath a local path, which will be used for saving remote file into local storage.
 */
class FileRequestData(private val localFilePath: String, method: Method, path: String) :
    Request<FileWithHeadersData>(method, path) {

    /**
     * Each parse opens localFilePath anew, so the same instance rewrites the same file.
     */
    @Throws(ServerResponseException::class, AuthenticationException::class)
    override fun parseNetworkResponse(response: NetworkResponse): Response<FileWithHeadersData> {
        return writeBufferedDataIntoFile(File(localFilePath), response)
    }

    /**
     * Writes all data from [response] to [toFile] and returns a [Response] with a [FileWithHeadersData]
     * object, or with the write error.
     */
    private fun writeBufferedDataIntoFile(
        toFile: File,
        response: NetworkResponse
    ): Response<FileWithHeadersData> {
        val e = writeDataToFile(toFile, response.data)
        // On error only the exception is returned, not the file or the headers.
        return if (e != null) Response(e) else Response(
            FileWithHeadersData(
                toFile,
                response.headers
            )
        )
    }

    private fun writeDataToFile(file: File, data: ByteArray): Exception? {
        var exception: Exception? = null
        // The sink is opened before the try, so a failure to open the file escapes as an exception
        // instead of being returned.
        val bufferedSink: BufferedSink = file.sink().buffer()
        try {
            bufferedSink.write(data)
            bufferedSink.close()
        } catch (e: InterruptedIOException) {
            exception = e
            Logger.e(TAG, e.localizedMessage, e)
            // A second close is attempted. If that close is also interrupted, its exception
            // replaces the write exception as the one returned.
            val e1 = tryToCloseSink(bufferedSink)
            if (e1 != null) {
                exception = e1
            }
        }
        return exception
    }

    /**
     * An interrupted close is returned, and any other IOException from close is thrown.
     */
    @Throws(IOException::class)
    private fun tryToCloseSink(bufferedSink: BufferedSink): Exception? {
        var e: Exception? = null
        try {
            bufferedSink.close()
        } catch (interruptedIOException: InterruptedIOException) {
            e = interruptedIOException
        }
        return e
    }
}
