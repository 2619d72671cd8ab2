/*
 * Declares two file-private constants: a replacement string and a pattern matching any non-digit.
 */
package kz.dalbebex.advert.detail.presentation.model

private const val EMPTY_STRING = ""
private const val NOT_NUMBERS_REGEX = "[^0-9]"
