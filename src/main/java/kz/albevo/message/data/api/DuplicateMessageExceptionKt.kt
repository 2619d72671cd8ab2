/*
 * Error code that DuplicateMessageException uses when none is given.
 */
package kz.albevo.message.data.api

internal const val DEFAULT_API_ERROR_CODE = -1
