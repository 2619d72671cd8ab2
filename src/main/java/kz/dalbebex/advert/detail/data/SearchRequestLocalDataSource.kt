/*
 * Stores the searches counter as an Int under COUNT_SEARCHES in SharedPreferences. A missing key
 * reads as 0, and writes use apply.
 */
package kz.dalbebex.advert.detail.data

import android.content.SharedPreferences

class SearchRequestLocalDataSource(
    private val sharedPreferences: SharedPreferences
) : SearchRequestDataSource {

    override fun saveSearchesCount(searchesCount: Int) {
        sharedPreferences.edit().putInt(COUNT_SEARCHES, searchesCount).apply()
    }

    override fun getSearchesCount(): Int {
        return sharedPreferences.getInt(COUNT_SEARCHES, 0)
    }
}
