package kz.albevo.authentication.data.storage

import android.content.Context
import com.fasterxml.jackson.databind.ObjectMapper
import kz.albevo.authentication.data.model.ApiAuthInfo
import kz.albevo.sdk.util.objectmapper.readValueSafely
import kz.albevo.sdk.util.objectmapper.writeValueAsStringSafely

/**
 * Separate file from the cache used by DefaultAuthLocalDataSource, so clearing one leaves the
 * other intact.
 */
private const val AUTH_INFO_SHARED_PREFERENCE = "auth_info_shared_preference"
/**
 * This local data source is used to cache auth info for auth entry point.
 * It saves and read auth info using provided key.
 */
internal class AuthInfoLocalDataSource(
    private val context: Context,
    private val objectMapper: ObjectMapper
) {

    private val sharedPreferences by lazy {
        context.getSharedPreferences(
            AUTH_INFO_SHARED_PREFERENCE,
            Context.MODE_PRIVATE
        )
    }

    fun read(key: String): ApiAuthInfo? {
        return sharedPreferences
            .getString(key, null)
            ?.let { objectMapper.readValueSafely(it, ApiAuthInfo::class.java) }
    }

    fun write(key: String, value: ApiAuthInfo?) {
        // Whatever writeValueAsStringSafely returns is stored as is under the key.
        val data = objectMapper.writeValueAsStringSafely(value)
        sharedPreferences.edit().putString(key, data).apply()
    }
}
