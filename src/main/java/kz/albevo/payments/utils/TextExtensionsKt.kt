/*
 * Text helpers for typed numbers: strip spaces or every non-digit, or group a digit string in
 * threes from the right.
 */
package kz.albevo.payments.utils

import android.text.Editable

private const val NUM_SYMBOLS_TO_SEPARATE = 3

internal fun String.removeSpaces() = replace(Regex(" "), "")

internal fun String.removeNonDigitSymbols() = replace(Regex("[\\D]+"), "")

internal fun Editable.removeSpaces() = replace(Regex(" "), "")

internal fun Editable.removeNonDigitSymbols() = replace(Regex("[\\D]+"), "")

internal fun String.addDecimalSpaces(): String {
    // The leading group holds length % 3 digits; "1234567" gives end 1, so "1 " comes first, then
    // the loop adds "234 " and "567", giving "1 234 567".
    val end = length % NUM_SYMBOLS_TO_SEPARATE

    val integerPart = StringBuilder()

    integerPart.append(substring(startIndex = 0, endIndex = end))
    if (end != 0) {
        integerPart.append(" ")
    }

    val endForLoop = length - NUM_SYMBOLS_TO_SEPARATE
    var startForLoop = end
    var endForLoopIteration = startForLoop + NUM_SYMBOLS_TO_SEPARATE

    while (startForLoop <= endForLoop) {
        integerPart.append(substring(startIndex = startForLoop, endIndex = endForLoopIteration))

        if (startForLoop != endForLoop) {
            integerPart.append(" ")
        }

        startForLoop = endForLoopIteration
        endForLoopIteration += NUM_SYMBOLS_TO_SEPARATE
    }

    // Trim drops the space left after a short leading group when no full group follows, so "12"
    // stays "12"; an empty string returns empty.
    return integerPart.toString().trim()
}
