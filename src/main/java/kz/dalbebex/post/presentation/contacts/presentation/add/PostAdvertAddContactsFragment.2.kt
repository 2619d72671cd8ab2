package kz.dalbebex.post.presentation.contacts.presentation.add

private const val RC_SMS_CONFIRMATION = 0

/**
 * Regex matching runs of characters other than '+' and digits, so they can be stripped from a
 * typed number.
 */
private const val PHONE_PATTERN = "[^+0-9]+"

private const val ACCEPTED_DIGITS = "+ 0123456789"

private const val PHONE_START_STRING = "+7"
