/*
 * Strips spaces, newlines or non-digit characters from strings and editable text, and splits a
 * string into blocks of three characters counted from the right, separated by spaces.
 */
package kz.albevo.sdk.util.extension

import android.text.Editable

fun String.removeSpaces() = replace(" ".toRegex(), "")

fun String.removeNewLines() = replace("\n", "")

fun String.removeNonDigitSymbols(): String {
    return replace("[\\D]+".toRegex(), "")
}

fun Editable.removeSpaces() = toString().replace(" ".toRegex(), "")

fun Editable.removeNonDigitSymbols(): String {
    return toString().replace("[\\D]+".toRegex(), "")
}

private const val NUM_SYMBOLS_TO_SEPARATE = 3

fun String.addDecimalSpaces(): String {
    val result = StringBuilder()
    val stringLength = this.length
    // The first block holds length mod 3 characters, so "1234567" gives "1", then "234" and "567",
    // which makes "1 234 567".
    var current = stringLength % NUM_SYMBOLS_TO_SEPARATE
    result.append(this.substring(0, current))
    if (current != 0) {
        result.append(" ")
    }

    while (current <= stringLength - NUM_SYMBOLS_TO_SEPARATE) {
        result.append(this.substring(current, current + NUM_SYMBOLS_TO_SEPARATE))
        if (current != stringLength - NUM_SYMBOLS_TO_SEPARATE) {
            result.append(" ")
        }
        current += NUM_SYMBOLS_TO_SEPARATE
    }

    return result.toString().trim()
}
