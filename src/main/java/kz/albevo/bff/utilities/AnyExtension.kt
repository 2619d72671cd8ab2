/*
 * Converts a nullable value to a number or boolean through its string form, and only null yields
 * the default.
 */
package kz.albevo.bff.utilities

/**
 * The value is parsed as a Double first, so "2.9" becomes 2.
 */
internal fun Any?.toSafeLong(default: Long = 0L) =
    this?.toString()?.toDouble()?.toLong() ?: default

fun Any?.toSafeInt(default: Int = 0) =
    this?.toString()?.toDouble()?.toInt() ?: default

fun Any?.toSafeFloat(default: Float = 0f) =
    this?.toString()?.toFloat() ?: default

fun Any?.toSafeBoolean(default: Boolean = false) =
    this?.toString()?.toBoolean() ?: default
