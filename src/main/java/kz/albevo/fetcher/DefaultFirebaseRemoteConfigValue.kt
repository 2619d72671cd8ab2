/*
 * Wraps a supplied default as a Remote Config value, so callers read it through the same typed
 * accessors as fetched values. Each accessor converts the default's toString(); a null default
 * yields zero, empty text or false.
 */
package kz.albevo.fetcher

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue

internal class DefaultFirebaseRemoteConfigValue(private val defaultValue: Any?) :
    FirebaseRemoteConfigValue {
    override fun asLong(): Long {
        return defaultValue?.toString()?.toLongOrNull() ?: 0L
    }

    override fun asDouble(): Double {
        return defaultValue?.toString()?.toDoubleOrNull() ?: 0.0
    }

    override fun asString(): String {
        return defaultValue?.toString() ?: ""
    }

    override fun asByteArray(): ByteArray {
        return defaultValue?.toString()?.toByteArray() ?: FirebaseRemoteConfig.DEFAULT_VALUE_FOR_BYTE_ARRAY
    }

    override fun asBoolean(): Boolean {
        // Strict parsing: only lowercase "true" or "false" convert, so "1" or "TRUE" give false.
        return defaultValue?.toString()?.toBooleanStrictOrNull() ?: false
    }

    override fun getSource(): Int {
        return FirebaseRemoteConfig.VALUE_SOURCE_DEFAULT
    }
}
