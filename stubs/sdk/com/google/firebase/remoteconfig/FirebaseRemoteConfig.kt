package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/**
 * STAND-IN for Firebase Remote Config (the SDK is not served by the registries reached here). Only
 * the members the app calls. There is no Firebase backend: values are the defaults the app sets,
 * and a fetch succeeds at once and brings no new values, so nothing changes on activation. Sources
 * and constants are those of the SDK.
 */
class FirebaseRemoteConfig private constructor() {

    private val defaults = mutableMapOf<String, String>()

    @Synchronized
    fun setDefaultsAsync(defaults: Map<String, Any?>): Task<Void> {
        this.defaults.clear()
        defaults.forEach { (key, value) -> if (value != null) this.defaults[key] = value.toString() }
        return Tasks.forResult(null)
    }

    /**
     * [minimumFetchIntervalInSeconds] does not matter: nothing is fetched from anywhere.
     */
    fun fetch(minimumFetchIntervalInSeconds: Long): Task<Void> = Tasks.forResult(null)

    /**
     * False: no fetched value differs from the active ones.
     */
    fun activate(): Task<Boolean> = Tasks.forResult(false)

    @Synchronized
    fun getKeysByPrefix(prefix: String): Set<String> =
        defaults.keys.filter { it.startsWith(prefix) }.toSortedSet()

    @Synchronized
    fun getValue(key: String): FirebaseRemoteConfigValue = when {
        defaults.containsKey(key) -> Value(defaults.getValue(key), VALUE_SOURCE_DEFAULT)
        else -> Value(null, VALUE_SOURCE_STATIC)
    }

    val all: Map<String, FirebaseRemoteConfigValue>
        @Synchronized get() = getKeysByPrefix("").associateWith { getValue(it) }

    private class Value(private val value: String?, private val source: Int) : FirebaseRemoteConfigValue {
        override fun asLong(): Long = value?.toLongOrNull() ?: DEFAULT_VALUE_FOR_LONG
        override fun asDouble(): Double = value?.toDoubleOrNull() ?: DEFAULT_VALUE_FOR_DOUBLE
        override fun asString(): String = value ?: DEFAULT_VALUE_FOR_STRING
        override fun asByteArray(): ByteArray = value?.toByteArray() ?: DEFAULT_VALUE_FOR_BYTE_ARRAY
        override fun asBoolean(): Boolean = when (value?.lowercase()) {
            null -> DEFAULT_VALUE_FOR_BOOLEAN
            "1", "true", "t", "yes", "y", "on" -> true
            "0", "false", "f", "no", "n", "off" -> false
            else -> throw IllegalArgumentException("[Value: $value] cannot be converted to a boolean.")
        }
        override fun getSource(): Int = source
    }

    companion object {
        const val VALUE_SOURCE_STATIC = 0
        const val VALUE_SOURCE_DEFAULT = 1
        const val DEFAULT_VALUE_FOR_STRING = ""
        const val DEFAULT_VALUE_FOR_LONG = 0L
        const val DEFAULT_VALUE_FOR_DOUBLE = 0.0
        const val DEFAULT_VALUE_FOR_BOOLEAN = false
        @JvmField
        val DEFAULT_VALUE_FOR_BYTE_ARRAY = ByteArray(0)

        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }
}
