/*
 * Stores each source's last-update time in SharedPreferences under its own key, so "promo" becomes
 * "promo_update_time". A null source shares the key "_update_time" with an empty one, and a
 * missing key reads as -1.
 */
package kz.dalbebex.advert.services.webview.data

import android.content.SharedPreferences

private const val LAST_UPDATE_TIME_FORMAT = "%s_update_time"

private const val DEFAULT_TIME = -1L

internal class UpdatePaidServicesDataSource(
    private val sharedPreferences: SharedPreferences,
) {

    fun setLastUpdateTime(timeMs: Long, updateSource: String?) {
        val key = String.format(LAST_UPDATE_TIME_FORMAT, updateSource.orEmpty())
        sharedPreferences.edit()
            .putLong(key, timeMs)
            .apply()
    }

    fun getLastUpdateTime(updateSource: String?): Long {
        val key = String.format(LAST_UPDATE_TIME_FORMAT, updateSource.orEmpty())
        return sharedPreferences.getLong(key, DEFAULT_TIME)
    }
}
