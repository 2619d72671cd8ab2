package kz.albevo.reportsender.data.datasource

import android.content.Context
import kz.albevo.reportsender.domain.LastCleanupDataSource

private const val PREFERENCES_NAME = "report_sender_preferences"
private const val LAST_CLEANUP_KEY = "last_cleanup_time"

/**
 * Keeps the time of the last cleanup in shared preferences.
 */
class DefaultLastCleanupDataSource(
    context: Context
) : LastCleanupDataSource {

    private val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    /**
     * With no cleanup stored yet, [currentTime] is stored and returned, so the first interval
     * starts now.
     */
    override fun getLastCleanup(currentTime: Long): Long {
        if (!preferences.contains(LAST_CLEANUP_KEY)) {
            updateLastCleanupTime(currentTime)
        }
        return preferences.getLong(LAST_CLEANUP_KEY, currentTime)
    }

    override fun updateLastCleanupTime(time: Long) {
        preferences.edit().putLong(LAST_CLEANUP_KEY, time).apply()
    }
}
