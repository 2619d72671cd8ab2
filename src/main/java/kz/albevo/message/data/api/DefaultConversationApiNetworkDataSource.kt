/*
 * Sends outgoing chat messages to the server through Retrofit and returns the result as a
 * Response. sendMessage picks a request builder by the message's runtime type, stores the built
 * call in outgoingMessageCall, and runs it synchronously through executeCall. cancelSendRequest
 * aborts that stored call. The aborted execute then throws an IOException, which
 * getResponseException turns into a CancellationException. File parts are read either from a
 * filesystem path or, when no such file exists, from a content URI through the application's
 * ContentResolver.
 */
package kz.albevo.message.data.api

import android.content.Context

import androidx.core.net.toUri

import java.io.File
import java.io.IOException
import java.net.URLConnection
import java.util.concurrent.CancellationException

import kz.albevo.message.data.model.ApiSendMessageActionResponse
import kz.albevo.message.data.model.ApiSendMessageResponse
import kz.albevo.message.domain.model.message.Message
import kz.albevo.message.domain.model.message.OutgoingAudioMessage
import kz.albevo.message.domain.model.message.OutgoingDocumentMessage
import kz.albevo.message.domain.model.message.OutgoingImageMessage
import kz.albevo.message.domain.model.message.OutgoingLocationMessage
import kz.albevo.message.domain.model.message.OutgoingTextMessage
import kz.albevo.message.extension.asNewResponse
import kz.albevo.message.extension.asResponse
import kz.albevo.network.exception.NoConnectionException
import kz.albevo.network.model.Response

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

import retrofit2.Call

/** Default implementation of [ConversationApiNetworkDataSource]. */
internal class DefaultConversationApiNetworkDataSource(
    private val retrofitSendApiService: RetrofitSendApiService,
    private val apiErrorExceptionFactory: ApiErrorExceptionFactory,
    private val applicationContext: Context
) : ConversationApiNetworkDataSource {

    /**
     * Holds the call most recently built by sendMessage so that cancelSendRequest can abort it. It
     * is not cleared when the call finishes on its own.
     */
    private var outgoingMessageCall: Call<ApiSendMessageResponse>? = null

    override fun sendMessage(outgoingMessage: Message): Response<ApiSendMessageResponse> {
        // Any Message subtype other than the five listed throws IllegalStateException before a
        // call is created.
        val retrofitCall = when (outgoingMessage) {
            is OutgoingImageMessage -> getImageCall(outgoingMessage)
            is OutgoingAudioMessage -> getAudioCall(outgoingMessage)
            is OutgoingLocationMessage -> getLocationCall(outgoingMessage)
            is OutgoingTextMessage -> getTextCall(outgoingMessage)
            is OutgoingDocumentMessage -> getDocumentCall(outgoingMessage)
            else -> throw IllegalStateException("Unsupported message type")
        }
        // The call is stored before it executes, so a cancel that arrives while execute is
        // blocking still reaches the in-flight request.
        this.outgoingMessageCall = retrofitCall
        return executeCall(retrofitCall)
    }

    override fun cancelSendRequest() {
        // Cancelling makes execute throw an IOException whose message equals CANCELED_EXCEPTION,
        // so sendMessage returns a CancellationException response.
        outgoingMessageCall?.cancel()
        outgoingMessageCall = null
    }

    /**
     * Unlike sendMessage, this call is not stored for cancellation, and an IOException from
     * execute is not caught here.
     */
    override fun sendMessageAction(
        path: String
    ): kz.albevo.sdk.util.model.Response<ApiSendMessageActionResponse, Exception> {
        return retrofitSendApiService.sendMessageAction(path)
            .execute()
            .asNewResponse(apiErrorExceptionFactory)
    }

    private fun getImageCall(
        outgoingMessage: OutgoingImageMessage
    ): Call<ApiSendMessageResponse> {
        // Each image path becomes its own part under the same field name. The type goes in the
        // query, and the receiver id is keyed by the destination's value.
        return retrofitSendApiService.sendFileMessage(
            type = outgoingMessage.type.value,
            params = mapOf(
                outgoingMessage.destination.value to outgoingMessage.receiverId
            ),
            partList = outgoingMessage.imagePaths.map { imagePath ->
                createImageMultipartBody(imagePath)
            }
        )
    }

    private fun getAudioCall(
        outgoingMessage: OutgoingAudioMessage
    ): Call<ApiSendMessageResponse> {
        // Sends exactly one audio part. The length is sent as a decimal string, so 12 seconds
        // becomes "12".
        return retrofitSendApiService.sendFileMessage(
            type = outgoingMessage.type.value,
            params = mapOf(
                outgoingMessage.destination.value to outgoingMessage.receiverId,
                AUDIO_LENGTH_PARAM to outgoingMessage.audioLengthInSeconds.toString(),
                LOCAL_ID to outgoingMessage.localId
            ),
            partList = listOf(
                createAudioMultipartBody(outgoingMessage.filePath)
            )
        )
    }

    private fun getLocationCall(
        outgoingMessage: OutgoingLocationMessage
    ): Call<ApiSendMessageResponse> {
        // Sends no body; every value travels as a query parameter. The receiver pair comes from
        // toRequestParameters, and lat, lon and zoom must already be strings to fit the
        // Map<String, String>.
        return retrofitSendApiService.sendMessage(
            type = outgoingMessage.type.value,
            params = mapOf(
                outgoingMessage.messageReceiver.toRequestParameters(),
                LOCATION_LAT_PARAM to outgoingMessage.lat,
                LOCATION_LON_PARAM to outgoingMessage.lon,
                LOCATION_ZOOM_PARAM to outgoingMessage.zoom,
                LOCAL_ID to outgoingMessage.localId
            )
        )
    }

    private fun getTextCall(
        outgoingMessage: OutgoingTextMessage
    ): Call<ApiSendMessageResponse> {
        // This is the only builder that puts the type inside the form body rather than in the
        // query.
        return retrofitSendApiService.sendTextMessage(
            body = mapOf(
                outgoingMessage.to.value to outgoingMessage.toId,
                TYPE to outgoingMessage.type.value,
                MESSAGE to outgoingMessage.text,
                LOCAL_ID to outgoingMessage.localId
            )
        )
    }

    private fun getDocumentCall(
        outgoingMessage: OutgoingDocumentMessage
    ): Call<ApiSendMessageResponse> {
        // Every path becomes a part, and all of them share the single fileName for their filename
        // and content-type guess.
        return retrofitSendApiService.sendFileMessage(
            type = outgoingMessage.type.value,
            params = mapOf(
                outgoingMessage.destination.value to outgoingMessage.receiverId,
                LOCAL_ID to outgoingMessage.localId
            ),
            partList = outgoingMessage.paths.map { documentPath ->
                createFileMultipartBody(documentPath, outgoingMessage.fileName)
            }
        )
    }

    private fun executeCall(call: Call<ApiSendMessageResponse>): Response<ApiSendMessageResponse> {
        // The URL is read before executing so both the null-check message and
        // NoConnectionException can name it.
        val url = call.request().url.toString()
        return try {
            // If asResponse yields null, checkNotNull throws IllegalStateException. That exception
            // is not an IOException, so it propagates instead of becoming a Response.
            checkNotNull(
                call.execute()
                    ?.asResponse(apiErrorExceptionFactory)
            ) {
                "Could not receive response from $url"
            }
        } catch (exception: IOException) {
            getResponseException(exception, url)
        }
    }

    /**
     * Images are always labelled image/jpeg. The part's filename is the whole path string, not
     * only its last segment.
     */
    private fun createImageMultipartBody(imagePath: String): MultipartBody.Part {
        val local = File(imagePath)
        val requestBody =
            if (local.exists()) {
                local.asRequestBody(MEDIA_TYPE_JPEG)
            } else {
                val imagePathUri = imagePath.toUri()
                // Here the path is treated as a content URI, and its bytes are read lazily when
                // OkHttp writes the request body.
                InputStreamRequestBody(
                    MEDIA_TYPE_JPEG,
                    applicationContext.contentResolver,
                    imagePathUri
                )
            }
        return MultipartBody.Part.createFormData(
            name = IMAGES,
            filename = imagePath,
            body = requestBody
        )
    }

    private fun createAudioMultipartBody(audioFilePath: String): MultipartBody.Part {
        val local = File(audioFilePath)
        // Has no content-URI fallback. The path must name a readable file when the request is
        // written.
        val requestBody = local.asRequestBody(MEDIA_TYPE_AUDIO)
        return MultipartBody.Part.createFormData(
            name = AUDIO_FILE_PARAM,
            filename = audioFilePath,
            body = requestBody
        )
    }

    private fun createFileMultipartBody(path: String, fileName: String): MultipartBody.Part {
        val local = File(path)
        val mediaType: MediaType? =
            try {
                // The first choice is a type guessed from the file name's extension. A null guess
                // or any thrown exception falls through to resolveFileContentType.
                URLConnection.guessContentTypeFromName(fileName)?.let { fileType ->
                    fileType.toMediaTypeOrNull()
                }
            } catch (exception: Exception) {
                null
            }

        // This is a var because the content-URI branch below replaces it with the resolver's type.
        var fileContentType = mediaType ?: resolveFileContentType(fileName)
        val requestBody =
            if (local.exists()) {
                local.asRequestBody(fileContentType)
            } else {
                val contentType = applicationContext.contentResolver.getType(path.toUri())
                // When the resolver reports no type or an unparsable one, text/plain is used
                // regardless of the name-based guess.
                fileContentType = contentType?.toMediaTypeOrNull() ?: MEDIA_TYPE_TEXT
                InputStreamRequestBody(
                    fileContentType,
                    applicationContext.contentResolver,
                    path.toUri()
                )
            }
        return MultipartBody.Part.createFormData(
            name = DOCUMENT_FILE_PARAM,
            filename = fileName,
            body = requestBody
        )
    }

    private fun resolveFileContentType(fileName: String): MediaType {
        return try {
            // Takes everything after the first dot. "archive.tar.gz" gives "tar.gz", so the type
            // becomes "application/tar.gz". With no dot, indexOf returns -1 and the whole name is
            // used, so "README" gives "application/README".
            val fileExtension = fileName.substring(fileName.indexOf(EXTENSION_DIVIDER) + 1)
            String.format(
                APPLICATION_MIMETYPE_FORMAT,
                fileExtension
            ).toMediaTypeOrNull()
        } catch (exception: Exception) {
            // Both a thrown exception and an unparsable type string end in text/plain.
            MEDIA_TYPE_TEXT
        } ?: MEDIA_TYPE_TEXT
    }

    private fun getResponseException(
        exception: IOException,
        url: String
    ): Response<ApiSendMessageResponse> {
        val errorType = NoConnectionException.ErrorCodes.getErrorType(exception)
        // Cancellation is detected only by an exact match on the exception message. The returned
        // CancellationException carries no cause or URL.
        return if (exception.message == CANCELED_EXCEPTION)
            Response(CancellationException())
        else
            Response(
                NoConnectionException(
                    cause = exception,
                    errorCode = errorType,
                    url = url
                )
            )
    }
}
