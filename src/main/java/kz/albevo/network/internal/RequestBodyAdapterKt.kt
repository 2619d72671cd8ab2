/*
 * Shared constants for RequestBodyAdapter: the fallback part file name, log tag, empty body bytes
 * and JPEG media type.
 */
package kz.albevo.network.internal

import kz.albevo.sdk.util.Logger
import okhttp3.MediaType.Companion.toMediaTypeOrNull

internal const val TEMP_FILE_NAME = "temp.jpg"

internal val TAG = Logger.makeLogTag("RequestBodyAdapter", "network")

internal val NO_BODY = byteArrayOf()

internal val MEDIA_TYPE_JPEG = "image/jpeg".toMediaTypeOrNull()
