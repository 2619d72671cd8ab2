package kz.albevo.sdk.util.extension

import android.content.SharedPreferences

private const val EMPTY_STRING = ""

/**
 * Similar to SharedPreferences.getString()
 * but the return value is non-null.
 */
fun SharedPreferences.getStringNotNull(key: String, defValue: String): String =
    getString(key, defValue) ?: defValue

/**
 * Similar to SharedPreferences.getStringSet()
 * but the return value is non-null.
 */
fun SharedPreferences.getStringSetNotNull(key: String, defValues: Set<String>): Set<String> =
    getStringSet(key, defValues) ?: defValues

/**
 * Reads the string or empty string if not found.
 */
fun SharedPreferences.getStringOrEmpty(key: String): String {
    // Absent keys and stored nulls both come back as an empty string.
    return getStringNotNull(key, EMPTY_STRING)
}
