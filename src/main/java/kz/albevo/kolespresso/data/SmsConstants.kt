/*
 * Confirmation-code inputs, code length and retry interval; each code has four digits, matching
 * REQUIRED_CODE_LENGTH.
 */
package kz.albevo.kolespresso.data

const val CONFIRMATION_VALID_CODE = "1111"
const val CONFIRMATION_INVALID_CODE = "1222"
const val CONFIRMATION_LIMIT_CODE = "1223"
const val INVALID_CONFIRMATION_ITERATION_COUNT = 7
const val INVALID_MOCK_CONFIRMATION_ITERATION_COUNT = 2
const val REQUIRED_CODE_LENGTH = 4
const val NEXT_RETRY_SECONDS = 5
