/*
 * Fallback values for missing fields of a conversations list response.
 */
package kz.albevo.message.data.mapper

/**
 * A missing status reads as an error, not as success.
 */
internal const val DEFAULT_STATUS = "error"
internal const val DEFAULT_TOTAL = 0L
internal const val DEFAULT_UNREAD = 0L
internal const val DEFAULT_OFFSET = 0L
internal const val DEFAULT_LIMIT = 0L
