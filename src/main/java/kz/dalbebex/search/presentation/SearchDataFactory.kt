/*
 * Contract for turning the current SearchQuery into SearchData; it is a suspend function, so
 * implementations may call suspending repositories.
 */
package kz.dalbebex.search.presentation

import kz.albevo.searchquery.domain.model.SearchQuery
import kz.dalbebex.search.presentation.model.SearchData

interface SearchDataFactory {

    /**
     * Создает [SearchData]
     */
    suspend fun createSearchData(
        /**
         * Текущий параметр поиска
         */
        searchQuery: SearchQuery
    ): SearchData
}
