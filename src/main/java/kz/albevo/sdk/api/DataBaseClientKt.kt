/*
 * Holds the header name and log tag used by DataBaseClient.
 */
@file:JvmName("DataBaseClientKt")

package kz.albevo.sdk.api

import kz.albevo.sdk.util.Logger

internal const val IF_MODIFIED_SINCE_KEY = "If-Modified-Since"
internal val TAG = Logger.makeLogTag("DataBaseClient", "kt-sdk_")
