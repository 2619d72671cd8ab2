/*
 * Storage contract for the searches counter read by the rating-prompt logic.
 */
package kz.dalbebex.advert.detail.data

interface SearchRequestDataSource {

    fun saveSearchesCount(searchesCount: Int)

    fun getSearchesCount(): Int
}
