/*
 * Loads search result pages from the BFF API and builds them into one list, which each successful
 * call returns whole. A call fetches on the IO dispatcher, stores the response templates as
 * component models by kind, and advances the OffsetHolder by the page's advert count. It then
 * flags favorite adverts from the local favorites database and appends the results, skipping
 * adverts whose id was already seen. reset() must run before a new search so that the list, ids,
 * offset and end flag start fresh.
 */
package kz.dalbebex.search.results

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kz.albevo.bff.components.BffComponentModel
import kz.albevo.bff.json.mapper.BffJsonComponentModelMapper
import kz.albevo.bff.utilities.toSafeInt
import kz.albevo.bff.utilities.toSafeLong
import kz.albevo.sdk.util.model.Response
import kz.dalbebex.api.bff.BffApi
import kz.dalbebex.db.DBFavorites
import kz.dalbebex.network.data.extension.executeSafely
import kz.dalbebex.network.exception.AbstractExceptionFactory
import kz.dalbebex.objects.Advert
import kz.dalbebex.objects.bff.SearchResult
import kz.dalbebex.objects.bff.SearchResults
import java.util.Collections

/**
 * Default repository to work with BFF API.
 * [bffApi] - BFF API.
 * [exceptionFactory] - factory to generate exceptions based on API responses.
 * [offsetHolder] - class to work with paging and offsets.
 */
class DefaultSearchResultsRepository(
    private val bffApi: BffApi,
    private val exceptionFactory: AbstractExceptionFactory,
    private val offsetHolder: OffsetHolder = OffsetHolder(LIMIT)
) : SearchResultsRepository {

    /**
     * Advances only by advert items, capped at the holder's limit for each page.
     */
    override val offset get() = offsetHolder.offset

    override val searchResultComponents: MutableMap<String, BffComponentModel> = mutableMapOf()

    /**
     * Results from all pages since the last reset; a successful load returns the whole list, not
     * just the new page.
     */
    private val list: MutableList<SearchResult> = Collections.synchronizedList(mutableListOf())
    /**
     * Ids of adverts already in the list, used to drop duplicates that arrive on later pages.
     */
    private val identifiers: MutableSet<Long> = mutableSetOf()

    private var isLoading = false
    private var favoriteAdverts = emptyList<Advert>()

    private var hasMoreResults = true
    /**
     * True only while the empty-page retry runs, so a second empty page in a row ends paging.
     */
    private var isRetryingEmptyPage = false

    override fun reset() {
        hasMoreResults = true
        list.clear()
        offsetHolder.clear()
        identifiers.clear()
        searchResultComponents.clear()
    }

    override suspend fun loadSearchResults(geoIds: List<String>, params: Map<String, Any>): Response<List<SearchResult>?, Throwable> {
        // A call made during a load or after the end gets Success(null) and sends no request.
        if (!hasMoreResults || isLoading) return Response.Success(null)
        isLoading = true

        val response: Response<SearchResults, Throwable> = withContext(Dispatchers.IO) {
            bffApi.getAdverts(geoIds, params.toMutableMap()).executeSafely(exceptionFactory)
        }
        // Cleared before the response is handled so the recursive empty-page retry below passes
        // the guard.
        isLoading = false

        return when (response) {
            is Response.Success -> {
                val data = response.result

                updateTemplates(data)
                val results = data.results

                offsetHolder.addList(results)
                // An empty page is retried once with the next offset; an empty retry marks the end,
                // so later calls return Success(null) unless reset() runs in between.
                hasMoreResults = results.isNotEmpty() || !isRetryingEmptyPage
                isLoading = false
                if (results.isNotEmpty()) {
                    setFavoriteFlags(results)
                    updateResults(results)
                    Response.Success(list)
                } else {
                    // empty page received, request again with the next offset
                    val curOffset = params[OFFSET].toSafeInt() + DEFAULT_OFFSET
                    isRetryingEmptyPage = true
                    try {
                        loadSearchResults(geoIds, params + (OFFSET to curOffset))
                    } finally {
                        isRetryingEmptyPage = false
                    }
                }
            }
            is Response.Error -> {
                isLoading = false
                Response.Error(response.error)
            }
        }
    }

    private fun updateTemplates(searchResponse: SearchResults) {
        val mapper = BffJsonComponentModelMapper()

        // A template of the same kind overwrites the earlier one; a null template list leaves the
        // map unchanged.
        searchResponse.templates?.forEach { component ->
            searchResultComponents[component.kind] = mapper.map(component.model)
        }
    }

    private fun updateResults(results: List<SearchResult>) {
        results.forEach { result ->
            updateResult(result)
        }
    }

    private fun updateResult(result: SearchResult) {
        // Adverts are deduplicated by the id in their model, while other kinds are always
        // appended, even when repeated.
        if (result.kind == ADVERT_TYPE) {
            if (!identifiers.contains(result.model?.get(ID_KEY).toSafeLong())) {
                identifiers.add(result.model?.get(ID_KEY).toSafeLong())
                list.add(result)
            }
        } else {
            list.add(result)
        }
    }

    private fun setFavoriteFlags(results: List<SearchResult>) {
        val favoriteAdverts = DBFavorites.getInstance().getFavoriteAdverts("ASC")
        // With no stored favorites, no flags are written and the previously cached favorites list
        // is kept.
        if (favoriteAdverts.isEmpty()) return
        this.favoriteAdverts = favoriteAdverts

        results.forEach { item ->
            if (item.kind == ADVERT_TYPE) {
                setSearchResultWithFavoriteFlag(item.model)
            }
            if (item.kind == HOT_CHECKED_ADVERTS_KEY) {
                setHotCheckedAdvertsFavoriteFlags(item)
            }
        }
    }

    private fun setHotCheckedAdvertsFavoriteFlags(searchResult: SearchResult) {
        // Hot checked advert blocks hold nested adverts, and each one is flagged the same way as a
        // top-level advert.
        val adverts = searchResult.model?.get(ADVERTS_KEY) as? List<*> ?: return

        adverts.forEach { setSearchResultWithFavoriteFlag(it) }
    }

    private fun setSearchResultWithFavoriteFlag(advertData: Any?) {
        // The flag is written into the model map in place; data that is not a map, or an id read
        // as -1, is skipped.
        val advert = (advertData as? MutableMap<String, Any?>) ?: return
        val id = advert[ID_KEY].toSafeLong(-1)
        if (id == -1L) return

        // Favorite ids are strings, so the numeric id is compared in its string form.
        advert[CHECKER_FAVORITE_KEY] = favoriteAdverts.any { it.id == id.toString() }
    }
}
