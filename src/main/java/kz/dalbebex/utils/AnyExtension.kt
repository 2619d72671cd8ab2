/*
 * Converts arbitrary values to numbers by parsing their string form, giving a default or null when
 * parsing fails.
 */
package kz.dalbebex.utils

/**
 * Parsing as Double first accepts "12.9" and truncates it to 12, while toSafeLongOrNull uses
 * toLongOrNull and returns null for the same input.
 */
fun Any?.toSafeLong(def: Long = 0): Long =
        toStringOrNull()?.toDoubleOrNull()?.toLong() ?: def

fun Any?.toSafeInt(def: Int = 0): Int =
        toStringOrNull()?.toDoubleOrNull()?.toInt() ?: def

fun Any?.toSafeDouble(def: Double = 0.0): Double =
        toStringOrNull()?.toDoubleOrNull() ?: def

fun Any?.toSafeLongOrNull(): Long? =
        toStringOrNull()?.toLongOrNull()

fun Any?.toSafeDoubleOrNull(): Double? =
        toStringOrNull()?.toDoubleOrNull()

fun Any?.toSafeIntOrNull(): Int? =
        this?.toString()?.toIntOrNull()

fun Any?.toSafeFloat(defValue: Float = 0f): Float =
        toStringOrNull()?.toFloatOrNull() ?: defValue

fun Any?.toSafeFloatOrNull(): Float? =
        toStringOrNull()?.toFloatOrNull()
