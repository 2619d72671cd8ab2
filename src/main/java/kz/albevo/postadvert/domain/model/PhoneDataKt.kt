package kz.albevo.postadvert.domain.model

/**
 * These are private to this file, and PhoneData uses literals instead.
 */
private const val PLUS_SIGN = "+"
private const val SPACE_SIGN = " "
private const val NO_SPACE = ""
