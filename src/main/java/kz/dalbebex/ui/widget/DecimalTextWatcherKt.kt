/*
 * Holds the pattern that matches runs of characters other than digits and spaces.
 */
package kz.dalbebex.ui.widget

internal const val DIGITS_ONLY_REGEX_FORMAT = "[^0-9 ]+"
