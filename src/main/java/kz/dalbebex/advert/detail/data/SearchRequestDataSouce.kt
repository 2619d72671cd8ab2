/*
 * Contract for storing and reading a saved count of searches.
 */
package kz.dalbebex.advert.detail.data

internal interface SearchRequestDataSouce {
    fun saveSearchesCount(searchesCount: Int)
    fun getSearchesCount(): Int
}
