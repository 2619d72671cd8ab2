/*
 * Reads required extras from an Intent, throwing IllegalArgumentException when one is absent. It
 * also writes values whose type is known only at runtime by sending each to the matching typed
 * putExtra overload. putAllFrom passes each map entry to putAnyExtra, which hands arrays and lists
 * to putArrayExtra and putListExtra. Write helpers return the same Intent for chaining and log a
 * value they cannot store rather than throw. Enums are stored as their ordinal int.
 */
package kz.albevo.sdk.util.extension

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable
import kz.albevo.sdk.util.Logger

/**
 * Default for getLongExtra that marks a missing key, so a stored value equal to Long.MIN_VALUE is
 * also reported as missing.
 */
const val NOT_FOUND_LONG: Long = Long.MIN_VALUE

inline fun <reified T : Serializable> Intent.requireSerializableExtra(key: String): T {
    val data = getSerializableExtra(key)
    data ?: throw IllegalArgumentException("Cannot find object: ${T::class.java.simpleName} with key: $key")
    // T is reified, so this cast is checked at runtime, and a value of another type fails with
    // ClassCastException instead of the missing-key error.
    return data as T
}

inline fun <reified T : Parcelable> Intent.requireParcelableExtra(key: String): T {
    val data = getParcelableExtra<T>(key)
    data ?: throw IllegalArgumentException("Cannot find object: ${T::class.java.simpleName} with key: $key")
    return data
}

fun Intent.requireLongExtra(key: String): Long {
    val long = getLongExtra(key, NOT_FOUND_LONG)
    if (long == NOT_FOUND_LONG) {
        throw IllegalArgumentException("Cannot find Long value with key: $key")
    }
    return long
}

fun Intent.requireStringExtra(key: String): String {
    val string = getStringExtra(key) ?: ""
    // An empty string is rejected just like an absent key.
    if (string.isEmpty()) {
        throw IllegalArgumentException("Cannot find String value with key: $key")
    }
    return string
}

/**
 * Reading the value back depends on the enum keeping the same constant order.
 */
fun <T : Enum<T>> Intent.putEnum(key: String, value: Enum<T>): Intent = putExtra(key, value.ordinal)

// -1 marks a missing extra; the stored int is the enum ordinal
inline fun <reified T : Enum<T>> Intent.getEnum(key: String, default: T): T =
    getIntExtra(key, -1)
        .takeIf { it != -1 }
        ?.let { ordinal ->
            T::class.java.enumConstants?.get(ordinal)
        } ?: default

inline fun <reified T : Enum<T>> Intent.getEnum(key: String): T? =
    getIntExtra(key, -1)
        .takeIf { it != -1 }
        ?.let { ordinal ->
            T::class.java.enumConstants?.get(ordinal)
        }

/**
 * Branch order matters: String is checked before CharSequence so it uses the String overload, and
 * arrays and lists are tried before the Serializable catch-all.
 */
fun Intent.putAnyExtra(key: String, value: Any): Intent = when (value) {
    is Boolean -> putExtra(key, value)
    is Byte -> putExtra(key, value)
    is Char -> putExtra(key, value)
    is Short -> putExtra(key, value)
    is Int -> putExtra(key, value)
    is Float -> putExtra(key, value)
    is Long -> putExtra(key, value)
    is Double -> putExtra(key, value)
    is BooleanArray -> putExtra(key, value)
    is ByteArray -> putExtra(key, value)
    is CharArray -> putExtra(key, value)
    is ShortArray -> putExtra(key, value)
    is IntArray -> putExtra(key, value)
    is FloatArray -> putExtra(key, value)
    is LongArray -> putExtra(key, value)
    is DoubleArray -> putExtra(key, value)
    is String -> putExtra(key, value)
    is CharSequence -> putExtra(key, value)
    is Parcelable -> putExtra(key, value)
    is Bundle -> putExtra(key, value)
    is Array<*> -> putArrayExtra(key, value)
    is List<*> -> putListExtra(key, value)
    is Serializable -> putExtra(key, value)
    else -> {
        Logger.e("Intent.putAnyExtra", "Cannot add object to intent: $value")
        this
    }
}

fun Intent.putArrayExtra(key: String, value: Array<*>): Intent {
    when {
        // Copies into a new Parcelable-typed array so the Parcelable[] overload gets that element
        // type. An empty array passes every all check, so it ends up here.
        value.all { it is Parcelable } -> putExtra(key, Array(value.size) { value[it] as Parcelable })
        value.all { it is String } -> putExtra(key, value as Array<out String?>)
        value.all { it is CharSequence } -> putExtra(key, value as Array<out CharSequence?>)
        else -> Logger.e("Intent.putArrayExtra", "Cannot add Array of objects to intent: $value")
    }
    return this
}

fun Intent.putListExtra(key: String, value: List<*>): Intent {
    when {
        // Each list is copied into an ArrayList because the Intent methods take ArrayList. A list
        // containing null fails every check and is only logged.
        value.all { it is Parcelable } -> putParcelableArrayListExtra(key, ArrayList(value as List<Parcelable>))
        value.all { it is Int } -> putIntegerArrayListExtra(key, ArrayList(value as List<Int>))
        value.all { it is String } -> putStringArrayListExtra(key, ArrayList(value as List<String>))
        value.all { it is CharSequence } -> putCharSequenceArrayListExtra(key, ArrayList(value as List<CharSequence>))
        else -> Logger.e("Intent.putListExtra", "Cannot add List of objects to intent: $value")
    }
    return this
}

fun Intent.putAllFrom(data: Map<String, Any>?): Intent {
    // A null map leaves the Intent unchanged.
    data?.forEach { (key, value) ->
        putAnyExtra(key, value)
    }
    return this
}

/**
 * True when the package manager resolves an activity that can handle this Intent.
 */
fun Intent.checkAvailability(context: Context): Boolean = resolveActivity(context.packageManager) != null
