/*
 * Writes arbitrary values into a Bundle by their runtime type, and reads them back through typed
 * or required getters. putAny sends each value to the matching put method, hands arrays to
 * putArray and lists to putList, and turns maps into a nested Bundle through putAllOf, which calls
 * putAny again for each entry, so nested maps recurse. Values it cannot store are logged and
 * skipped rather than thrown. The NotNull getters turn a missing value into an exception, so
 * callers can treat arguments as required.
 */
package kz.albevo.sdk.util.extension

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable
import kz.albevo.sdk.util.Logger
import kz.albevo.sdk.util.Utils

/**
 * Кидает в Bundle любой поддерживаемый объект
 */
fun Bundle.putAny(key: String, value: Any) {
    // Branch order decides the storage type for values that match several branches: an ArrayList
    // of Strings reaches putList before the Serializable branch, and String is checked before
    // CharSequence.
    when (value) {
        is Byte -> putByte(key, value)
        is Boolean -> putBoolean(key, value)
        is Char -> putChar(key, value)
        is Short -> putShort(key, value)
        is Float -> putFloat(key, value)
        is Double -> putDouble(key, value)
        is Int -> putInt(key, value)
        is Long -> putLong(key, value)
        is ByteArray -> putByteArray(key, value)
        is BooleanArray -> putBooleanArray(key, value)
        is CharArray -> putCharArray(key, value)
        is ShortArray -> putShortArray(key, value)
        is FloatArray -> putFloatArray(key, value)
        is DoubleArray -> putDoubleArray(key, value)
        is IntArray -> putIntArray(key, value)
        is LongArray -> putLongArray(key, value)
        is String -> putString(key, value)
        is CharSequence -> putCharSequence(key, value)
        is Parcelable -> putParcelable(key, value)
        is Bundle -> putBundle(key, value)
        is Array<*> -> {
            putArray(key, value)
        }
        is List<*> -> {
            // If putList rejects the list, it is only logged there and is never retried as
            // Serializable.
            putList(key, value)
        }
        is Map<*, *> -> {
            // Карта с нестроковыми ключами или null-значениями кладётся как пустой Bundle
            @Suppress("UNCHECKED_CAST")
            val map = value.takeIf { map -> map.all { it.key is String && (it.value != null) } } as Map<String, Any>?
            putBundle(key, Bundle().putAllOf(map ?: emptyMap()))
        }
        is Serializable -> putSerializable(key, value)
        else -> {
            // The value is dropped and the key stays unset.
            Logger.e("Bundle.putAny", "Cannot add object to bundle: $value")
        }
    }
}

/**
 * Кидает в Bundle список, но НЕ массив любых объектов!
 */
@Suppress("UNCHECKED_CAST")
fun Bundle.putList(key: String, value: List<*>) {
    when {
        // Checks run in order and the first match wins, so an empty list passes every all() and is
        // stored as an empty Parcelable ArrayList.
        value.all { it is Parcelable } -> {
            putParcelableArrayList(key, ArrayList(value as List<Parcelable>))
        }
        // A list such as [1, "a"] fails this check and every later one, so it ends in the error
        // branch.
        value.all { it is Int } -> {
            putIntegerArrayList(key, ArrayList(value as List<Int>))
        }
        // Strings are tested before CharSequence so they are stored with the more specific String
        // list type.
        value.all { it is String } -> {
            putStringArrayList(
                key,
                ArrayList(value as List<String>)
            )
        }
        value.all { it is CharSequence } -> {
            putCharSequenceArrayList(key, ArrayList(value as List<CharSequence>))
        }
        else -> {
            Logger.e("Bundle.putList", "Cannot add List of objects to bundle: $value")
        }
    }
}

/**
 * Кидает в Bundle массив, но НЕ список любых объектов!
 */
@Suppress("UNCHECKED_CAST")
fun Bundle.putArray(key: String, value: Array<*>) {
    when {
        // Only arrays whose runtime type is Parcelable, empty ones included, are stored as Parcelable arrays.
        value.isArrayOf<Parcelable>() && value.all { it is Parcelable } -> {
            // The runtime array type is checked above, so the cast holds.
            putParcelableArray(key, value as Array<Parcelable>)
        }
        // As with Parcelable, the runtime array type must be String[] as well as every element
        // being a String.
        value.isArrayOf<String>() && value.all { it is String } -> {
            putStringArray(key, value as Array<String>)
        }
        value.all { it is CharSequence } -> {
            putCharSequenceArray(key, value as Array<CharSequence>)
        }
        else -> {
            // Arrays that match no branch, for example mixed ones or ones holding null, are logged
            // and not stored.
            Logger.e("Bundle.putArray", "Cannot add Array of objects to bundle: $value")
        }
    }
}

/**
 * Calls putAny for each entry in the map's iteration order and returns this same Bundle, so the
 * result can be passed straight to putBundle.
 */
fun Bundle.putAllOf(map: Map<String, Any>): Bundle {
    map.forEach { putAny(it.key, it.value) }
    return this
}

fun Bundle.asMap(): Map<String, Any> {
    return Utils.mapFrom(this)
}

inline fun <reified T> Bundle.getObjectOf(key: String, fallback: T): T {
    // The reified cast checks the stored value's runtime class, so a missing key or a value of
    // another type gives fallback; for example, an Int asked for as Long returns fallback.
    return (get(key) as? T) ?: fallback
}

inline fun <reified T> Bundle.getObjectOf(key: String): T? {
    // A missing key and a value of the wrong type both give null.
    return get(key) as? T
}

fun <T : Parcelable> Bundle.getParcelableNotNull(key: String): T {
    // Throws IllegalArgumentException when the key is missing or holds null.
    return getParcelable<T>(key)
        ?: throw IllegalArgumentException("Expected value is not passed to args : $key}")
}

fun Bundle.getStringNotNull(key: String): String {
    return getString(key)
        ?: throw IllegalArgumentException("Expected value is not passed to args : $key}")
}

fun Bundle.getParcelableArrayNotNull(key: String): Array<Parcelable> {
    return getParcelableArray(key)
        ?: throw IllegalArgumentException("Expected value is not passed to args : $key}")
}

fun <T : Parcelable> Bundle.getParcelableArrayListNotNull(key: String): List<T> {
    return getParcelableArrayList<T>(key)
        ?: throw IllegalArgumentException("Expected value is not passed to args : $key}")
}

fun Bundle.getBundleNotNull(key: String): Bundle {
    // Unlike the Parcelable and String variants, this one throws RuntimeException.
    return getBundle(key)
        ?: throw RuntimeException("Expected value is not passed to args : $key}")
}

inline fun <reified T> Bundle.getSerializableNotNull(key: String): T {
    // Because of the reified as?, a value of the wrong type throws the same RuntimeException as a
    // missing key.
    return getSerializable(key) as? T
        ?: throw RuntimeException("Expected value is not passed to args : $key}")
}
