/*
 * Form field name and JPEG media type shared by multipart image uploads.
 */
@file:JvmName("MultipartBodyFactoryKt")

package kz.dalbebex.network.data

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull

internal const val IMAGES = "image[]"
internal val MEDIA_TYPE_JPEG: MediaType = "image/jpeg".toMediaTypeOrNull()!!
