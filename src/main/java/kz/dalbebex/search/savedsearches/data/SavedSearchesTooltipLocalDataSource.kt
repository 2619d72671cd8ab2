/*
 * Keeps one boolean in shared preferences that says whether the saved-searches tooltip should
 * still appear; it reads true until setShown stores false.
 */
package kz.dalbebex.search.savedsearches.data

import android.content.SharedPreferences

private const val IS_NEEDS_TO_SHOW_KEY = "is_needs_to_show"
private const val DEFAULT_IS_NEEDS_TO_SHOW_VALUE = true
private const val NO_NEED_TO_SHOW_VALUE = false

class SavedSearchesTooltipLocalDataSource(
    private val sharedPreferences: SharedPreferences
) {

    fun isNeedsToShow(): Boolean = sharedPreferences.getBoolean(
        IS_NEEDS_TO_SHOW_KEY,
        DEFAULT_IS_NEEDS_TO_SHOW_VALUE
    )

    /**
     * apply() changes the in-memory value at once and writes to disk in the background, so a later
     * isNeedsToShow already returns false.
     */
    fun setShown() = sharedPreferences.edit()
        .putBoolean(IS_NEEDS_TO_SHOW_KEY, NO_NEED_TO_SHOW_VALUE)
        .apply()
}
