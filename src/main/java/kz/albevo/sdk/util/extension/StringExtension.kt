/*
 * Converts and tests strings without throwing on bad input: a parse error is logged and gives an
 * empty URI, and digit extraction falls back to 0.
 */
package kz.albevo.sdk.util.extension

import android.os.Build
import android.text.Html
import android.text.Spanned
import java.net.URI
import java.net.URISyntaxException
import java.util.Locale
import kz.albevo.sdk.util.Logger

private const val DEFAULT_ZERO_VALUE = 0L
private const val EMPTY_INTENT_DATA_STRING = ""
private val TAG: String = Logger.makeLogTag("StringExtension")

fun String.toURISafely(): URI {
    return try {
        URI(this)
    } catch (exception: URISyntaxException) {
        Logger.d(TAG, exception.localizedMessage, exception)
        URI("")
    }
}

@Suppress("DEPRECATION")
fun String.fromHtml(): Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
    Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
} else {
    Html.fromHtml(this)
}

@Suppress("DEPRECATION")
fun String.fromHtml(mode: Int): Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
    Html.fromHtml(this, mode)
} else {
    Html.fromHtml(this)
}

/**
 * Keeps only the digits before parsing, so "+7 (701) 555" becomes 7701555. No digits, or more than
 * a Long can hold, gives 0.
 */
fun String.filterOnlyDigits() = this.filter { it.isDigit() }.toLongOrNull() ?: DEFAULT_ZERO_VALUE

fun String.newLinesToHtml(): String = this.replace("\n", "<br>")

fun String.startsWithAnyOf(vararg prefixes: String): Boolean {
    // With no prefixes the result is false, and an empty prefix matches any string.
    prefixes.forEach {
        if (this.startsWith(it)) {
            return true
        }
    }

    return false
}

fun String.containsAnyOf(vararg items: String): Boolean {
    items.forEach {
        if (this.contains(it)) {
            return true
        }
    }

    return false
}

fun String.capitalize(): String {
    return if (isNotEmpty()) {
        val firstChar = if (this[0].isLowerCase()) {
            // Uses the default locale, so "hello" becomes "Hello". A first char that is uppercase
            // or not a letter is kept as it is.
            this[0].titlecase(Locale.getDefault())
        } else {
            this[0].toString()
        }
        firstChar + substring(1)
    } else {
        this
    }
}
