/*
 * Serialises outgoing Retrofit values to JSON bytes with the supplied Jackson ObjectWriter and
 * wraps them in an OkHttp request body. If serialisation throws an IOException, the value is
 * logged and the same exception is rethrown.
 */
package kz.albevo.network.converter

import com.fasterxml.jackson.databind.ObjectWriter

import java.io.IOException

import kz.albevo.sdk.util.Logger

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import retrofit2.Converter

private val TAG: String = Logger.makeLogTag("CustomRetrofitRequestBodyConverter")
/**
 * Parsed once and shared by every conversion, so each body carries this content type.
 */
private val MEDIA_TYPE =
    "application/json; charset=UTF-8".toMediaTypeOrNull()

internal class CustomRetrofitRequestBodyConverter<T> constructor(
    private val adapter: ObjectWriter
) : Converter<T, RequestBody> {

    @Throws(IOException::class)
    override fun convert(value: T): RequestBody =
        try {
            adapter.writeValueAsBytes(value).toRequestBody(MEDIA_TYPE)
        } catch (ex: IOException) {
            Logger.e(TAG, "Error when convert: $value", ex)
            throw ex
        }
}
