/*
 * Keeps CDN state in the private SharedPreferences file named by CDN_HOST, one key per property.
 * Getters read preferences directly, so values survive restarts; lastUpdateTime reads 0 and
 * bestHost reads null until set. Setters are synchronized and write with apply(), which commits to
 * disk asynchronously.
 */
package kz.torvilio.cdnmanager.data

import android.content.Context
import android.content.SharedPreferences

private const val CDN_HOST = "cdn_host"
private const val DEFAULT_LAST_UPDATE: Long = 0
private const val RANDOM_TIME_KEY = "random_time_key"
private const val LAST_UPDATE_TIME_KEY = "last_update_time"
private const val BEST_HOST_KEY = "best_host"

class DefaultCdnCookiesLocalDataSource(applicationContext: Context) : CdnCookiesLocalDataSource {
    private val sharedPreferences: SharedPreferences =
        applicationContext.getSharedPreferences(CDN_HOST, Context.MODE_PRIVATE)

    override var lastUpdateTime: Long
        get() = sharedPreferences.getLong(LAST_UPDATE_TIME_KEY, DEFAULT_LAST_UPDATE)
        @Synchronized
        set(time) = sharedPreferences.edit().putLong(LAST_UPDATE_TIME_KEY, time).apply()

    override var bestHost: String?
        get() = sharedPreferences.getString(BEST_HOST_KEY, null)
        @Synchronized
        set(host) = sharedPreferences.edit().putString(BEST_HOST_KEY, host).apply()

    /**
     * Stored under RANDOM_TIME_KEY and defaulting to DEFAULT_LAST_UPDATE, so it also reads 0
     * before its first set.
     */
    override var updateDelay: Long
        get() = sharedPreferences.getLong(RANDOM_TIME_KEY, DEFAULT_LAST_UPDATE)
        @Synchronized
        set(randomTime) = sharedPreferences.edit().putLong(RANDOM_TIME_KEY, randomTime).apply()
}
