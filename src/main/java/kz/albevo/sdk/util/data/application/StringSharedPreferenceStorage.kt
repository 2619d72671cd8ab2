/*
 * Keeps string values in SharedPreferences by key and treats an empty stored string as absent.
 */
package kz.albevo.sdk.util.data.application

import android.content.SharedPreferences

import kz.albevo.sdk.util.domain.global.application.Storage
import kz.albevo.sdk.util.extension.getStringNotNull

private const val EMPTY_VALUE = ""

class StringSharedPreferenceStorage(
    private val sharedPreferences: SharedPreferences
) : Storage<String> {

    override fun read(key: String): String? {
        val value = sharedPreferences.getStringNotNull(key, EMPTY_VALUE)
        // An empty or missing entry comes back as null, so writing "" reads back as null.
        return if (value.isNotEmpty()) value else null
    }

    override fun write(key: String, value: String?) {
        with(sharedPreferences.edit()) {
            putString(key, value)
            // apply() saves asynchronously, without waiting for the disk write.
            apply()
        }
    }
}
