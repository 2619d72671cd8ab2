/*
 * -1 tells OkHttp that InputStreamRequestBody's length is unknown; also holds its log tag.
 */
package kz.albevo.message.data.api

import kz.albevo.sdk.util.Logger

internal const val UNDEFINED_CONTENT_LENGTH = -1L

internal val TAG: String = Logger.makeLogTag("InputStreamRequestBody")
