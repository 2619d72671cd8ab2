/*
 * Persists region-download bookkeeping in a private SharedPreferences file: the last-modified
 * header value and a flag showing that a load has succeeded. DefaultRegionRepository reads both to
 * choose between a full download and a date-based one.
 */
package kz.dalbebex.region.data

import android.content.Context
import android.content.SharedPreferences

import kz.dalbebex.region.domain.RegionsPreferences

private const val PREFERENCE_KEY = "request_preference"
private const val KEY_REGION = "if-last-modified-region"
private const val NO_DATE_STRING = ""
private const val KEY_IS_REGIONS_UPDATED = "is-regions-updated"
private const val REGIONS_NOT_UPDATED = false
private const val REGIONS_UPDATED = true

internal class DefaultRegionsPreferences(context: Context) : RegionsPreferences {
    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences(PREFERENCE_KEY, Context.MODE_PRIVATE)

    override fun getRegionLastModifiedDate(): String {
        // getString is typed as nullable, so the elvis operator makes this return an empty string
        // whenever no date is stored.
        return sharedPreferences.getString(KEY_REGION, NO_DATE_STRING) ?: NO_DATE_STRING
    }

    override fun saveRegionLastModifiedDate(date: String) {
        sharedPreferences.edit().putString(KEY_REGION, date).apply()
    }

    override fun isRegionsUpdated(): Boolean {
        return sharedPreferences.getBoolean(KEY_IS_REGIONS_UPDATED, REGIONS_NOT_UPDATED)
    }

    override fun setRegionsUpdated() {
        // The flag is only ever set to true here, and apply writes it asynchronously.
        sharedPreferences.edit().putBoolean(KEY_IS_REGIONS_UPDATED, REGIONS_UPDATED).apply()
    }
}
