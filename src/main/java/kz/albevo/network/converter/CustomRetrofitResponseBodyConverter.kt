/*
 * Reads the whole response body into memory and deserialises it with the supplied Jackson
 * ObjectReader. If parsing fails, the raw text is logged before the exception is rethrown.
 */
package kz.albevo.network.converter

import com.fasterxml.jackson.databind.ObjectReader

import java.io.IOException

import kz.albevo.sdk.util.Logger

import okhttp3.ResponseBody

import retrofit2.Converter

private val TAG: String = Logger.makeLogTag("CustomRetrofitResponseBodyConverter")

internal class CustomRetrofitResponseBodyConverter<T> constructor(
    private val adapter: ObjectReader
) : Converter<ResponseBody, T> {

    @Throws(IOException::class)
    override fun convert(value: ResponseBody): T {
        val bytes = value.bytes()
        // Decoded before parsing so the original text is available for the error log.
        val bodyString = bytes.decodeToString()
        try {
            return adapter.readValue(bytes)
        } catch (ex: IOException) {
            Logger.e(TAG, "Error when convert: $bodyString", ex)
            throw ex
        } finally {
            // Runs whether parsing succeeds or fails, so the body is always released.
            value.close()
        }
    }
}
