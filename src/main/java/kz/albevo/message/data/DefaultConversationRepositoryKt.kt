@file:JvmName("DefaultConversationRepositoryKt")

package kz.albevo.message.data

import kz.albevo.sdk.util.Logger

private const val RESPONSE_STATUS_OK = "ok"

private const val EMPTY_ADVERT_ID = -1L
private const val EMPTY_LIMIT = 0
private const val EMPTY_OFFSET = 0

/**
 * Date pattern without a zone, for example 2020-01-31 14:05:09.
 */
private const val DATE_FORMAT = "yyyy-MM-dd HH:mm:ss"
/**
 * Server error code 1220 marks a message already sent.
 */
private const val DUPLICATE_MESSAGE_ERROR_CODE = 1220
private const val ERROR_FORMAT = "Error code %d, %s"

private val TAG = Logger.makeLogTag("DefaultConversationRepository")
