/*
 * Keeps one boolean in a private SharedPreferences file telling whether the gov service screen was
 * shown; the file is opened lazily on first use.
 */
package kz.dalbebex.post.presentation.gov_check_service.data

import android.content.Context
import android.content.SharedPreferences

private const val FILE_NAME = "gov_service_data_source"
private const val WAS_SCREEN_SHOWN_KEY = "was_screen_shown"

class GovServiceDataSource(
    private val context: Context
) {

    private val sharedPreferences: SharedPreferences by lazy {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
    }

    fun setGovServiceScreenWasShownValue(wasScreenShown: Boolean) {
        // apply() saves to disk in the background, but a read straight after already sees the new
        // value.
        sharedPreferences.edit().putBoolean(WAS_SCREEN_SHOWN_KEY, wasScreenShown).apply()
    }

    fun wasGovServiceScreenShown(): Boolean {
        // Defaults to false, so a fresh install counts as not shown.
        return sharedPreferences.getBoolean(WAS_SCREEN_SHOWN_KEY, false)
    }

}
