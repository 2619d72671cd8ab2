/*
 * Keeps the advert views count under count_advert_views in SharedPreferences. Saving overwrites
 * the value rather than adding to it, and a missing key reads as 0.
 */
package kz.dalbebex.advert.detail.data

import android.content.SharedPreferences

class SeenRequestLocalDataSource(
    private val sharedPreferences: SharedPreferences
) : SeenRequestDataSource {

    override fun saveAdvertsViewedCount(increaseCounter: Int) {
        sharedPreferences.edit().run {
            putInt(COUNT_ADVERT_VIEWS, increaseCounter)
            apply()
        }
    }

    override fun getAdvertsViewedCount(): Int {
        return sharedPreferences.getInt(COUNT_ADVERT_VIEWS, 0)
    }
}

private const val COUNT_ADVERT_VIEWS = "count_advert_views"
