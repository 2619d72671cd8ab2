/*
 * Keeps the searches count in SharedPreferences under COUNT_SEARCHES; a read returns 0 when
 * nothing has been stored yet.
 */
package kz.dalbebex.advert.detail.data

import android.content.SharedPreferences

internal class SearchRequestLocalDataSouce(private val sharedPreferences: SharedPreferences) : SearchRequestDataSouce {

    override fun saveSearchesCount(searchesCount: Int) {
        sharedPreferences.edit().putInt(COUNT_SEARCHES, searchesCount).apply()
    }

    override fun getSearchesCount() = sharedPreferences.getInt(COUNT_SEARCHES, 0)

}
