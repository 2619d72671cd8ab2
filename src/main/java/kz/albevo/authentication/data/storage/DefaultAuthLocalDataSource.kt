/*
 * Caches code-based auth info per login in private SharedPreferences, stored as JSON of a
 * CacheAuthInfoHolder with an absolute expiry time. Each read first sweeps every entry and deletes
 * the expired ones. It then recomputes retryAfterSeconds from the time that remains, so callers
 * see a countdown instead of the original delay. Keys are the login with spaces removed, so "a b"
 * and "ab" share one entry.
 */
package kz.albevo.authentication.data.storage

import android.content.Context
import com.fasterxml.jackson.databind.ObjectMapper
import kz.albevo.authentication.data.model.CacheAuthInfo
import kz.albevo.authentication.data.model.CacheAuthInfoHolder
import kz.albevo.authentication.data.model.mapFromHolder
import kz.albevo.authentication.data.model.mapToHolder
import kz.albevo.authentication.domain.model.AuthInfo
import kz.albevo.authentication.domain.model.CodeAuthInfo
import kz.albevo.sdk.util.objectmapper.readValueSafely
import kz.albevo.sdk.util.objectmapper.writeValueAsStringSafely
import java.util.concurrent.TimeUnit

private const val CACHE_AUTH_INFO_SHARED_PREFERENCE = "cache_auth_info_shared_preference"

class DefaultAuthLocalDataSource(
    private val context: Context,
    private val objectMapper: ObjectMapper
) : AuthLocalDataSource {

    private val sharedPreferences by lazy {
        context.getSharedPreferences(
            CACHE_AUTH_INFO_SHARED_PREFERENCE,
            Context.MODE_PRIVATE
        )
    }

    override fun getCachedAuthInfo(login: String): AuthInfo? {
        deleteExpiredCache()

        // Keys are stored with spaces removed from the login
        val data = sharedPreferences.getString(login.replace(" ", ""), null) ?: return null

        val cacheAuthInfoHolder = objectMapper.readValueSafely(data, CacheAuthInfoHolder::class.java)
        val cacheAuthInfo = cacheAuthInfoHolder?.mapFromHolder()

        return cacheAuthInfo?.getUpdatedAuthInfo()
    }

    override fun cacheAuthInfo(login: String, authInfo: AuthInfo) {
        // Other AuthInfo types are ignored, and any earlier entry for this login stays in place.
        if (authInfo !is CodeAuthInfo) return

        // Example: retryAfterSeconds 60 at current time T ms gives an expiry of T + 60000.
        val expireTimeMillis = getExpireTimeMillis(authInfo.retryAfterSeconds)

        val cacheAuthInfo = CacheAuthInfo(authInfo, expireTimeMillis)
        val cacheAuthInfoHolder = cacheAuthInfo.mapToHolder()
        val data = objectMapper.writeValueAsStringSafely(cacheAuthInfoHolder)

        sharedPreferences.edit()
            .putString(login.replace(" ", ""), data)
            .apply()
    }

    override fun removeCachedAuthInfo(login: String) {
        sharedPreferences.edit()
            .remove(login.replace(" ", ""))
            .apply()
    }

    private fun deleteExpiredCache() {
        val currentTimeMillis = System.currentTimeMillis()
        // Values that are not strings or do not parse are left in place, and so are holders with a
        // null expiry.
        sharedPreferences.all.forEach { (key: String, value: Any?) ->
            (value as? String)?.let {
                val cacheAuthInfoHolder = objectMapper.readValueSafely(it, CacheAuthInfoHolder::class.java)
                if (cacheAuthInfoHolder == null) return@forEach

                val cacheExpireTimeMillis = cacheAuthInfoHolder.cacheExpireTimeMillis
                if (cacheExpireTimeMillis != null && cacheExpireTimeMillis < currentTimeMillis) {
                    sharedPreferences.edit().remove(key).apply()
                }
            }
        }
    }

    private fun getExpireTimeMillis(retryAfterSeconds: Int): Long {
        return System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(retryAfterSeconds.toLong())
    }

    private fun CacheAuthInfo.getUpdatedAuthInfo(): CodeAuthInfo {
        // Seconds are truncated, so 90500 ms remaining gives 90.
        val updatedRetryAfterMillis = cacheExpireTimeMillis - System.currentTimeMillis()
        val updatedRetryAfterSeconds = TimeUnit.MILLISECONDS
            .toSeconds(updatedRetryAfterMillis)
            .toInt()

        return CodeAuthInfo(
            loginType = authInfo.loginType,
            codeLength = authInfo.codeLength,
            retryAfterSeconds = updatedRetryAfterSeconds
        )
    }
}
