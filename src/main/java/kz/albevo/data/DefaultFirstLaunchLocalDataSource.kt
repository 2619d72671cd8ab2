/*
 * Stores a first-run flag in SharedPreferences. The flag reads as true until setNotFirstRun writes
 * false, and after that it stays false for as long as the app's preferences are kept.
 */
package kz.albevo.data

import android.content.SharedPreferences
import kz.albevo.domain.FirstLaunchLocalDataSource
import kz.albevo.sdk.util.model.Response

private const val IS_FIRST_RUN_KEY = "is_first_run"

class DefaultFirstLaunchLocalDataSource(
    private val sharedPreferences: SharedPreferences,
) : FirstLaunchLocalDataSource {

    override fun isFirstRun(): Response<*, *> {
        // The default of true makes a missing key, as on a fresh install, count as a first run.
        return Response.Success(
            sharedPreferences.getBoolean(IS_FIRST_RUN_KEY, true)
        )
    }

    override fun setNotFirstRun() {
        sharedPreferences.edit()
            .putBoolean(IS_FIRST_RUN_KEY, false)
            .apply()
    }
}
