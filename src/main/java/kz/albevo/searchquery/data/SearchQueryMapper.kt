package kz.albevo.searchquery.data

import kz.albevo.searchquery.data.model.ApiSearchQuery
import kz.albevo.searchquery.domain.model.OrderByData
import kz.albevo.searchquery.domain.model.Query
import kz.albevo.searchquery.domain.model.SearchQuery

/**
 * Turns the server's search parameters into a [SearchQuery]; null in, null out.
 */
interface SearchQueryMapper {
    fun map(apiSearchQuery: ApiSearchQuery?): SearchQuery?
}

class DefaultSearchQueryMapper : SearchQueryMapper {
    override fun map(apiSearchQuery: ApiSearchQuery?): SearchQuery? {
        return apiSearchQuery?.let { api ->
            SearchQuery(
                categoryId = api.categoryId,
                query = api.query?.let { Query(it.data, it.systemData) },
                text = api.text,
                orderBy = api.orderBy?.let { OrderByData(it) }
            )
        }
    }
}

/** For hosts that show no search queries: maps everything to null. */
class EmptySearchQueryMapper : SearchQueryMapper {
    override fun map(apiSearchQuery: ApiSearchQuery?): SearchQuery? = null
}
