/*
 * Persists the location string and its last update time in a private SharedPreferences file that
 * both getters and setters share.
 */
package kz.dalbebex.location.data

import android.content.Context
import kz.albevo.sdk.util.extension.getStringOrEmpty

private const val DEFAULT_LAST_UPDATE_TIME = 0L
private const val FILE_NAME = "location_data_source"
private const val LAST_UPDATE_TIME_KEY = "last_update_time"
private const val LOCATION_KEY = "location"

class LocationDataSource(private val context: Context) {

    /**
     * Lazy, so the preferences file is opened only on first use, not when the object is built.
     */
    private val sharedPreferences by lazy {
        context.getSharedPreferences(
                FILE_NAME,
                Context.MODE_PRIVATE
        )
    }

    /**
     * apply() writes to disk in the background, so the call returns before the value is persisted.
     */
    fun setLocation(location: String) =
            sharedPreferences.edit().putString(LOCATION_KEY, location).apply()

    fun getLocation() = sharedPreferences.getStringOrEmpty(LOCATION_KEY)

    fun setLastUpdateTime(time: Long) =
            sharedPreferences.edit().putLong(LAST_UPDATE_TIME_KEY, time).apply()

    /**
     * Returns 0 when no update time has ever been stored.
     */
    fun getLastUpdateTime() = sharedPreferences.getLong(
            LAST_UPDATE_TIME_KEY,
            DEFAULT_LAST_UPDATE_TIME
    )
}
