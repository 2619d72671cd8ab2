/*
 * Holds the request field names, query keys and media types that the conversation data source uses
 * to build send requests. The media-type literals are valid, so the non-null assertions cannot
 * fail.
 */
package kz.albevo.message.data.api

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull

internal const val IMAGES = "image[]"
internal const val TYPE = "type"
internal const val MESSAGE = "message"
internal const val LOCATION_LAT_PARAM = "lat"
internal const val LOCATION_LON_PARAM = "lon"
internal const val LOCATION_ZOOM_PARAM = "zoom"
internal const val LOCAL_ID = "local_id"
internal const val DOCUMENT_FILE_PARAM = "document"
internal const val AUDIO_FILE_PARAM = "audio"
internal const val AUDIO_LENGTH_PARAM = "audio_length"
internal const val EXTENSION_DIVIDER = '.'
/**
 * The extension replaces %s, so "pdf" becomes "application/pdf".
 */
internal const val APPLICATION_MIMETYPE_FORMAT = "application/%s"
/**
 * This is compared with an IOException's message to tell a cancelled call from a connection
 * failure.
 */
internal const val CANCELED_EXCEPTION = "Canceled"

internal val MEDIA_TYPE_JPEG: MediaType = "image/jpeg".toMediaTypeOrNull()!!
internal val MEDIA_TYPE_AUDIO: MediaType = "audio/x-m4a".toMediaTypeOrNull()!!
internal val MEDIA_TYPE_TEXT: MediaType = "text/plain".toMediaTypeOrNull()!!
