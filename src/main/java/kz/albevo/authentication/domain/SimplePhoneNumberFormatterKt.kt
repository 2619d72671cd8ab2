/*
 * Constants for SimplePhoneNumberFormatter: the 11-character length check, the leading 8 and 7
 * prefixes, the plus sign and its log tag.
 */
package kz.albevo.authentication.domain

import kz.albevo.sdk.util.Logger

internal const val KAZAKH_PHONE_NUMBER_LENGTH = 11

internal const val KAZAKH_NATIONAL_FORMAT_PREFIX = "8"

internal const val KAZAKH_INTERNATIONAL_FORMAT_PREFIX = "7"

internal const val PLUS_SIGN = "+"

internal val TAG: String = Logger.makeLogTag("SimplePhoneNumberFormatter")
