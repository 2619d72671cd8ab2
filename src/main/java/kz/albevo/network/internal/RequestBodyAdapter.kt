/*
 * Maps a Request's body to an OkHttp RequestBody. Requests of type AbsMultipartRequest become a
 * multipart form built from their key-value map. All other requests send their raw bytes with
 * their declared content type. convertTo chooses the path by type, and the multipart path throws
 * for an empty body.
 */
package kz.albevo.network.internal

import java.io.File
import kz.albevo.network.request.AbsMultipartRequest
import kz.albevo.network.request.Request
import kz.albevo.sdk.util.Logger
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

/** Mapping request's body's data model to OkHttps RequestBody */
class RequestBodyAdapter {

    @Throws(IllegalArgumentException::class)
    fun convertTo(request: Request<*>): RequestBody {
        return if (request is AbsMultipartRequest<*>) {
            getMultipartRequestBody(request)
        } else {
            getSimpleRequestBody(request)
        }
    }

    private fun getSimpleRequestBody(request: Request<*>): RequestBody {
        // A null body is sent as an empty byte array, so a RequestBody is still produced.
        val byteArray = request.bodyInternal ?: NO_BODY
        // An unparsable content type gives a null media type rather than an error.
        val mediaType = request.bodyContentType.toMediaTypeOrNull()
        return RequestBody.create(mediaType, byteArray)
    }

    private fun getMultipartRequestBody(request: AbsMultipartRequest<*>): RequestBody {
        val multipartBody = MultipartBody.Builder().setType(MultipartBody.FORM)

        // A null or empty map throws before any part is added, and convertTo passes the exception
        // on to its caller.
        if (request.body.isNullOrEmpty())
            throw IllegalArgumentException("Multipart request's body should not be null or empty")

        request.body?.forEach { (key, value) ->
            when (value) {
                is ByteArray -> {
                    // Raw bytes become a file part named TEMP_FILE_NAME and are typed as JPEG
                    // whatever they hold.
                    multipartBody.addFormDataPart(
                        key, TEMP_FILE_NAME,
                        RequestBody.create(MEDIA_TYPE_JPEG, value)
                    )
                }
                is File -> {
                    // A File keeps its own name, but is also typed as JPEG.
                    multipartBody.addFormDataPart(
                        key, value.name,
                        RequestBody.create(MEDIA_TYPE_JPEG, value)
                    )
                }
                is CharSequence -> {
                    multipartBody.addFormDataPart(key, value.toString())
                }
                else -> {
                    // Values of any other type are only logged, so their key is left out of the
                    // form.
                    Logger.w(TAG, "not supported entity type: ${value::class}")
                }
            }
        }

        return multipartBody.build()
    }
}
