package kz.dalbebex.advert.create.domain.analytics

import kotlin.ranges.IntRange

/**
 * Inclusive range: 500 and 511 both count as internal errors.
 */
internal val INTERNAL_ERROR_CODE: IntRange = 500..511

/**
 * Negative so it cannot collide with an HTTP or server status code.
 */
internal const val NO_CONNECTION_ERROR_CODE: Int = -1

internal const val UNABLE_TO_CREATE_ADVERT_ERROR_CODE: Int = 200

internal const val PHOTO_SIZE_ERROR_CODE: Int = 228

internal const val USER_IN_BLACK_LIST_ERROR_CODE: Int = 243

internal const val SPECIALIST_ON_REVIEW_ERROR_CODE: Int = 249
