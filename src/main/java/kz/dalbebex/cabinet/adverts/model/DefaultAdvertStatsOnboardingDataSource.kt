/*
 * Stores the advert statistics onboarding flag as one boolean in the given SharedPreferences. The
 * flag is only ever set to true and is read back with false as the default, so a fresh install
 * reports not passed.
 */
package kz.dalbebex.cabinet.adverts.model

import android.content.SharedPreferences

private const val PREFS_KEY_ADVERT_STATS_ONBOARDING = "prefs_key_advert_stats_onboarding"

class DefaultAdvertStatsOnboardingDataSource(
    private val preferences: SharedPreferences,
) : AdvertStatsOnboardingDataSource {

    override fun setOnboardingPassed() {
        preferences
            .edit()
            .putBoolean(PREFS_KEY_ADVERT_STATS_ONBOARDING, true)
            .apply()
    }

    override fun isOnboardingPassed(): Boolean {
        return preferences.getBoolean(PREFS_KEY_ADVERT_STATS_ONBOARDING, false)
    }
}
