/*
 * Remembers, per key, whether a tooltip was shown, using SharedPreferences booleans; a key that
 * was never set reads as not viewed.
 */
package kz.dalbebex.complex.tooltip

import android.content.SharedPreferences

class ComplexTooltipPresenter(
    private val preferences: SharedPreferences
) {
    fun setViewed(key: String) {
        preferences.edit().putBoolean(key, true).apply()
    }

    fun isViewed(key: String): Boolean {
        return preferences.getBoolean(key, false)
    }

}
