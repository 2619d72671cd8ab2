/*
 * Builds a SearchData from a SearchQuery and hands the final assembly to SearchDataMapper. The
 * category, regions, residential complex and new-buildings flag are all read from the query's data
 * map first. The map.geo_id key supplies the region ids, while rootRegionId takes priority when
 * choosing the root region. Both keys are stripped from the query that is passed on, so the mapper
 * gets regions only through its regionId and childRegionIds arguments.
 */
package kz.dalbebex.search.presentation

import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.albevo.searchquery.domain.model.SearchQuery
import kz.dalbebex.R
import kz.dalbebex.advert.create.domain.repository.AdvertCategoryRepository
import kz.dalbebex.advert.create.presentation.steps.address.Complex
import kz.dalbebex.objects.CategoryItem
import kz.dalbebex.search.presentation.model.SearchData
import kz.dalbebex.utils.toSafeInt
import kz.dalbebex.utils.toStringOrEmpty

/**
 * Дефолтная имплементация [SearchDataFactory]
 */

class DefaultSearchDataFactory(
    private val categoryRepository: AdvertCategoryRepository,
    private val searchDataMapper: SearchDataMapper,
    private val resourceManager: ResourceManager
) : SearchDataFactory {

    override suspend fun createSearchData(searchQuery: SearchQuery): SearchData {
        // A query without a category falls back to "1", the same constant that later serves as the
        // default region id.
        val categoryId = (searchQuery.categoryId ?: DEFAULT_CATEGORY_ID)
        val category = getCategory(categoryId)
        val regionIdParameter = getRegionIdParameter(searchQuery)
        val rootRegionId = getRootRegionId(searchQuery, regionIdParameter)
        val complex = getComplex(searchQuery.query?.data)

        // New buildings count as checked only when toSafeInt turns novostroiki into exactly 1; a
        // missing key or any other value gives false.
        val isNewBuildings = searchQuery.query?.data?.get("novostroiki").toSafeInt() ==
            NEW_BUILDINGS_TRUE_VALUE

        val childRegionIds = getChildRegionIds(
            rootRegionId = rootRegionId,
            regionIdParameter = regionIdParameter
        )

        return searchDataMapper.map(
            searchQuery = getCleanedSearchQuery(searchQuery),
            category = category,
            regionId = rootRegionId,
            complex = complex,
            isNewBuildingsChecked = isNewBuildings,
            childRegionIds = childRegionIds,
        )
    }

    /**
     * Returns a copy of the query with map.geo_id and rootRegionId removed from its data. A null
     * query stays null, because copy runs only through the safe call.
     */
    private fun getCleanedSearchQuery(searchQuery: SearchQuery): SearchQuery {
        val newSearchQuery = searchQuery
            .query?.data.orEmpty().toMutableMap()
            .apply {
                remove("map.geo_id")
                remove("rootRegionId")
            }
        return searchQuery.copy(
            query = searchQuery.query?.copy(data = newSearchQuery)
        )
    }

    private fun getComplex(data: Map<String, Any?>?): Complex {
        // A map.complex value that is not a String is treated as an empty id.
        val complexId: String = data?.get("map.complex") as? String ?: ""
        val complexName = data?.get("house.complex_name").toStringOrEmpty()
        // Both the any_complex name marker and the id "0" give the localized any-complex entry, so
        // the two forms of the wildcard end up as one Complex.
        return if (complexName == ANY_COMPLEX_NAME || complexId == ID_ANY_COMPLEX)
            getAnyComplex()
        else Complex(complexId, complexName)
    }

    private suspend fun getCategory(id: String): CategoryItem? {
        val response = categoryRepository.getCategory(id)
        // A failed lookup gives null instead of an error, so SearchData is still built without a
        // category.
        return if (!response.isSuccess) null else response.result
    }

    private fun getAnyComplex() = Complex(
        id = ID_ANY_COMPLEX,
        name = resourceManager.getString(R.string.view_search_any_complex)
    )

    /**
     * Получает идентификаторы регионов, из параметров поиска.
     */
    private fun getRegionIdParameter(searchQuery: SearchQuery): List<String>? {
        val regionIdParameter = searchQuery.query?.data?.get("map.geo_id")
        return if (regionIdParameter != null) {
            // map.geo_id may hold a list or a single value, and both become a list of strings. For
            // example, [12, 34] gives ["12", "34"] and 7 gives ["7"].
            if (regionIdParameter is List<*>)
                regionIdParameter.map { it.toString() }
            else listOf(regionIdParameter.toString())
        } else {
            null
        }
    }

    private fun getRootRegionId(
        searchQuery: SearchQuery,
        regionIdParameter: List<String>?
    ): String {
        // A String rootRegionId wins. Otherwise the first geo id is used, and with no geo ids the
        // result is "1". For example, geo ids ["12", "34"] with no rootRegionId give "12".
        val rootRegionId = searchQuery.query?.data?.get("rootRegionId") as? String
        if (rootRegionId != null)
            return rootRegionId
        return regionIdParameter?.firstOrNull() ?: DEFAULT_CATEGORY_ID
    }

    private fun getChildRegionIds(
        rootRegionId: String,
        regionIdParameter: List<String>?,
    ): List<String> {
        // With no geo ids, the root alone becomes the child list, so root "1" gives ["1"].
        // Otherwise the geo ids are returned unchanged, even when the root came from rootRegionId.
        return if (regionIdParameter.isNullOrEmpty())
            listOf(rootRegionId) else regionIdParameter
    }
}

private const val DEFAULT_CATEGORY_ID = "1"

private const val ANY_COMPLEX_NAME = "any_complex"

private const val ID_ANY_COMPLEX = "0"

private const val NEW_BUILDINGS_TRUE_VALUE = 1
