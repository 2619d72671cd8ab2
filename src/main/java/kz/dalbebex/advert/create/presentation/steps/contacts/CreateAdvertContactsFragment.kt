package kz.dalbebex.advert.create.presentation.steps.contacts

import kz.albevo.sdk.util.Logger

private const val RC_SMS_CONFIRM = 3

/**
 * Removes every character except digits and spaces when used as a replacement pattern.
 */
private const val DIGITS_ONLY_REGEX_FORMAT = "[^0-9 ]+"
private const val NO_SPACE = ""

internal val TAG = Logger.makeLogTag("CreateAdvertContactsFragment")
