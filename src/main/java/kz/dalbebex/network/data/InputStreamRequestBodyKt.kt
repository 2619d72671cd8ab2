/*
 * Log tag and the -1 length OkHttp reads as unknown.
 */
@file:JvmName("InputStreamRequestBodyKt")

package kz.dalbebex.network.data

import kz.albevo.sdk.util.Logger

internal val TAG: String = Logger.makeLogTag("InputStreamRequestBody")
internal const val UNDEFINED_CONTENT_LENGTH = -1L
