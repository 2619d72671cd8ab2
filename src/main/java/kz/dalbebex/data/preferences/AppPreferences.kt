/*
 * Adapts the app's SharedPreferences to Settings.Editor. Each getter passes its key and default
 * straight through. Each write or removal opens its own editor and applies it, so several writes
 * in a row are separate commits rather than one batch.
 */
package kz.dalbebex.data.preferences

import android.content.SharedPreferences
import kz.albevo.sdk.util.Settings

/**
 * [Settings.Editor] over the app's [SharedPreferences]; every write is applied at once.
 */
class AppPreferences(private val preferences: SharedPreferences) : Settings.Editor {

    /**
     * apply changes memory at once and writes to disk in the background, so a read right after
     * sees the change, but a process that dies just after can lose it.
     */
    override fun clear() = preferences.edit().clear().apply()

    override fun getBoolean(key: String, defValue: Boolean): Boolean = preferences.getBoolean(key, defValue)

    override fun getInt(key: String, defValue: Int): Int = preferences.getInt(key, defValue)

    override fun getLong(key: String, defValue: Long): Long = preferences.getLong(key, defValue)

    override fun getString(key: String, defValue: String?): String? = preferences.getString(key, defValue)

    override fun getStringSet(key: String, defValue: Set<String>?): Set<String>? =
        preferences.getStringSet(key, defValue)

    override fun putBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    override fun putInt(key: String, value: Int) = preferences.edit().putInt(key, value).apply()

    override fun putLong(key: String, value: Long) = preferences.edit().putLong(key, value).apply()

    override fun putString(key: String, value: String?) = preferences.edit().putString(key, value).apply()

    override fun putStringSet(key: String, value: Set<String>?) = preferences.edit().putStringSet(key, value).apply()

    override fun remove(key: String) = preferences.edit().remove(key).apply()
}
