/*
 * Converts a stored SearchQuery, together with the chosen category, region and complex, into
 * SearchData whose SearchModel holds the filters in three encoded forms: URL query parameters, a
 * JSON-like object of quoted key/value pairs, and separate map-location parameters. map calls
 * getSearchFiltersData, which runs four independent builders (free text, query data map, query
 * system data, sort order) and concatenates their pieces in that order. Each builder also returns
 * its own count of edited fields, and these counts are summed. The small string helpers at the
 * bottom set the shape of every fragment, so a change to one of them changes every output.
 */
package kz.dalbebex.search.presentation

import android.net.Uri
import com.fasterxml.jackson.databind.ObjectMapper
import kz.albevo.network.extension.convertValueSafely
import kz.albevo.searchquery.data.model.ApiLocation
import kz.albevo.searchquery.data.model.toLocation
import kz.albevo.searchquery.domain.model.OrderByData
import kz.albevo.searchquery.domain.model.SearchQuery
import kz.dalbebex.advert.create.presentation.steps.address.Complex
import kz.dalbebex.map.domain.model.PointViewData
import kz.dalbebex.objects.CategoryItem
import kz.dalbebex.search.presentation.model.SearchData
import kz.dalbebex.search.presentation.model.SearchFiltersData
import kz.dalbebex.search.presentation.model.SearchModel
import kz.dalbebex.search.presentation.model.SearchRoomsParameterData

/**
 * Keeps no state between calls apart from the injected ObjectMapper, which is used only to convert
 * the map.location entry into ApiLocation.
 */
class SearchDataMapper(
    private val objectMapper: ObjectMapper,
) {
    /**
     * Empty filter strings are stored in the model as null rather than as empty text. A new search
     * always gets NO_SEARCH_ID and isHot false, and a null category falls back to
     * DEFAULT_CATEGORY_ID with an empty label.
     */
    fun map(
        searchQuery: SearchQuery,
        category: CategoryItem?,
        regionId: String,
        complex: Complex,
        isNewBuildingsChecked: Boolean,
        childRegionIds: List<String>,
    ): SearchData {
        val parametersData = getSearchFiltersData(searchQuery)

        val searchModel = SearchModel(
            categoryId = category?.id ?: DEFAULT_CATEGORY_ID,
            categoryLabel = category?.title.orEmpty(),
            regionId = regionId,
            complexId = complex.id,
            fullComplexId = complex.fullId.orEmpty(),
            complexName = complex.name,
            searchFilters = parametersData.searchFilters.takeIf { it.isNotEmpty() },
            searchFilterValues = parametersData.searchFilterValues.takeIf { it.isNotEmpty() },
            searchMapFilters = parametersData.searchMapFilters.takeIf { it.isNotEmpty() },
            searchIdLong = NO_SEARCH_ID,
            editedFieldsCount = parametersData.editedFieldsCount,
            isNewBuildingsChecked = isNewBuildingsChecked,
            childRegionIds = childRegionIds,
        )
        // drawingPoints is null when no map point in the query parsed as numbers.
        return SearchData(
            searchModel = searchModel,
            drawingPoints = parametersData.drawingPoints,
            isHot = false,
        )
    }

    private fun getSearchFiltersData(searchQuery: SearchQuery): SearchFiltersData {
        val textParameterData = getTextParameterData(searchQuery.text.orEmpty())
        val mapFilterParametersData = getMapFilterParametersData(searchQuery.query?.data)
        val systemDataFilterParametersData = getSystemDataMapFilterParametersData(searchQuery.query?.systemData)
        // The sort builder runs even when orderBy is null, so the joined values string always ends
        // with a "sort" pair and its trailing comma.
        val sortParametersData = getSortParameterData(searchQuery.orderBy)

        // dropLast removes exactly that last comma before the braces are added. For example, text
        // "flat" with no other filters gives {"text":"flat","sort":"0"}. The concatenation order
        // here fixes the parameter order in both strings.
        return SearchFiltersData(
            searchFilters = textParameterData.searchFilters +
                mapFilterParametersData.searchFilters +
                systemDataFilterParametersData.searchFilters +
                sortParametersData.searchFilters,
            searchFilterValues = putIntoCurlyBrackets(
                string = (
                    textParameterData.searchFilterValues +
                        mapFilterParametersData.searchFilterValues +
                        systemDataFilterParametersData.searchFilterValues +
                        sortParametersData.searchFilterValues
                    ).dropLast(SEARCH_FILTER_VALUES_EXTRA_CHAR_COUNT),
            ),
            searchMapFilters = mapFilterParametersData.searchMapFilters,
            drawingPoints = mapFilterParametersData.drawingPoints,
            editedFieldsCount = textParameterData.editedFieldsCount +
                DEFAULT_EDITED_FIELDS_COUNT +
                mapFilterParametersData.editedFieldsCount +
                systemDataFilterParametersData.editedFieldsCount +
                sortParametersData.editedFieldsCount,
        )
    }

    /**
     * The text is passed through Uri.encode for the URL part but is only quoted for the values
     * pair, so "2 rooms" gives "&text=2%20rooms" and "\"text\":\"2 rooms\",". Any non-empty text
     * counts as one edited field.
     */
    private fun getTextParameterData(searchText: String): SearchFiltersData {
        return if (searchText.isNotEmpty()) {
            SearchFiltersData(
                searchFilters = TEXT_PARAM + Uri.encode(searchText),
                searchFilterValues = getSearchFilterValuesSingleParameter(
                    key = TEXT_KEY,
                    value = searchText,
                ),
                searchMapFilters = EMPTY_STRING,
                drawingPoints = emptyList(),
                editedFieldsCount = 1,
            )
        } else {
            SearchFiltersData(
                searchFilters = EMPTY_STRING,
                searchFilterValues = EMPTY_STRING,
                searchMapFilters = EMPTY_STRING,
                drawingPoints = emptyList(),
                editedFieldsCount = 0,
            )
        }
    }

    /**
     * Visits each entry of the query data map once, skipping keys listed in excludedParams, and
     * routes it by key: live.rooms goes to the rooms handling, map.location to searchMapFilters
     * and the drawing points, and every other key is handled by the runtime type of its value.
     * Each entry adds one to editedFieldsCount except map.location, rooms with no selected values,
     * and map.geo_id equal to DEFAULT_REGION_ID. A null map yields empty strings and zero.
     */
    private fun getMapFilterParametersData(dataMap: Map<String, Any?>?): SearchFiltersData {
        var modifiedSearchFilters = EMPTY_STRING
        var modifiedSearchFilterValues = EMPTY_STRING
        var modifiedSearchMapFilters = EMPTY_STRING
        val drawingPoints = mutableListOf<PointViewData>()
        var editedFieldsCount = 0

        dataMap?.let { map ->
            map.forEach { (key, value) ->
                if (excludedParams.contains(key).not()) {
                    when (key) {
                        // Rooms get the extra "or" segment, so ["1","2"] gives
                        // "&query[data][live.rooms][or][0]=1&query[data][live.rooms][or][1]=2" and
                        // "\"live.rooms\":\"1, 2\",". An empty selection writes no URL parameter,
                        // only a pair with an empty value, and is not counted.
                        ROOMS_KEY -> {
                            val roomsParameterData = getRoomsParameterData(value)

                            modifiedSearchFilters += getSearchFiltersMultiSelectionParameter(
                                key = key,
                                values = roomsParameterData.roomsParameters,
                                unionKey = ROOMS_OR_KEY,
                            )
                            modifiedSearchFilterValues += getSearchFilterValuesMultiSelectionParameter(
                                key = key,
                                values = roomsParameterData.roomsParameters,
                            )
                            if (roomsParameterData.isDefaultRoomsParameterValues.not()) {
                                editedFieldsCount++
                            }
                        }

                        // The location goes only into searchMapFilters, never into searchFilters
                        // or the values string, and it never counts as an edited field. Only the
                        // last area of the converted location supplies points.
                        MAP_LOCATION_KEY -> {
                            val locationMap = dataMap[MAP_LOCATION_KEY] ?: EMPTY_STRING
                            val apiLocation = objectMapper.convertValueSafely(locationMap, ApiLocation::class.java)
                            val location = apiLocation.result?.toLocation()
                            val lastArea = location?.areas.orEmpty().lastOrNull()

                            val points = lastArea?.points.orEmpty()
                            val bottomRight = location?.geoBoundingBox?.bottomRight.orEmpty()
                            val topLeft = location?.geoBoundingBox?.topLeft.orEmpty()

                            // Bounding-box parameters are written only when both corners are
                            // non-empty.
                            if (bottomRight.isNotEmpty() && topLeft.isNotEmpty()) {
                                modifiedSearchMapFilters += QUERY_DATA_GEO_BOTTOM_RIGHT_PARAM + bottomRight
                                modifiedSearchMapFilters += QUERY_DATA_GEO_TOP_LEFT_PARAM + topLeft
                            }

                            // Points follow the trailing "p" of the areas parameter as
                            // latitude,longitude pairs, each followed by a comma. For example,
                            // (43.2, 76.9) and (43.3, 77.0) give
                            // "...[areas]=p43.2,76.9,43.3,77.0," before the final comma is
                            // dropped.
                            modifiedSearchMapFilters += QUERY_DATA_AREAS_PARAM
                            points.forEach { point ->
                                if (point.longitude.isNullOrEmpty().not() && point.latitude.isNullOrEmpty().not()) {
                                    modifiedSearchMapFilters += "${point.latitude},${point.longitude},"

                                    point.latitude?.toDoubleOrNull()?.let { latitude ->
                                        point.longitude?.toDoubleOrNull()?.let { longitude ->
                                            drawingPoints += PointViewData(latitude, longitude)
                                        }
                                    }
                                }
                            }
                            // Removes the comma after the last point.
                            modifiedSearchMapFilters = modifiedSearchMapFilters.dropLast(1)
                        }

                        else -> {
                            var parameterValue = value
                            // "_sys.price-2" is renamed to the same "_price.srch" key that the
                            // system-data builder writes. Other keys pass through unchanged.
                            val parameterKey = when (key) {
                                SYSTEM_PRICE_KEY -> PRICE_SEARCH_KEY

                                else -> key
                            }

                            // A Map value expands to one parameter per inner entry and a List
                            // value to indexed parameters. Anything else becomes a single
                            // key=value parameter, including null, which Kotlin's toString writes
                            // as "null".
                            when (parameterValue) {
                                is Map<*, *> -> {
                                    modifiedSearchFilters += getSearchFiltersMappedParameter(
                                        key = parameterKey,
                                        map = parameterValue,
                                    )
                                    modifiedSearchFilterValues += getSearchFilterValuesMappedParameter(
                                        key = parameterKey,
                                        map = parameterValue,
                                    )
                                }

                                is List<*> -> {
                                    modifiedSearchFilters += getSearchFiltersMultiSelectionParameter(
                                        key = parameterKey,
                                        values = parameterValue,
                                    )
                                    modifiedSearchFilterValues += getSearchFilterValuesMultiSelectionParameter(
                                        key = parameterKey,
                                        values = parameterValue,
                                    )
                                }

                                else -> {
                                    modifiedSearchFilters += getSearchFiltersSingleParameter(
                                        prefix = QUERY_DATA_PARAM,
                                        key = parameterKey,
                                        value = parameterValue.toString(),
                                    )
                                    modifiedSearchFilterValues += getSearchFilterValuesSingleParameter(
                                        key = parameterKey,
                                        value = parameterValue.toString(),
                                    )

                                    // The default region is still written to both strings, but
                                    // returning from this entry's lambda before the counter means
                                    // it is not counted. return@forEach moves on to the next entry
                                    // rather than leaving the function.
                                    if (parameterKey == MAP_REGION_ID_KEY &&
                                        parameterValue.toString() == DEFAULT_REGION_ID
                                    ) {
                                        return@forEach
                                    }
                                }
                            }
                            editedFieldsCount++
                        }
                    }
                }
            }
        }

        // drawingPoints becomes null rather than an empty list when no point parsed.
        return SearchFiltersData(
            searchFilters = modifiedSearchFilters,
            searchFilterValues = modifiedSearchFilterValues,
            searchMapFilters = modifiedSearchMapFilters,
            drawingPoints = drawingPoints.takeIf { it.isNotEmpty() },
            editedFieldsCount = editedFieldsCount,
        )
    }

    /**
     * Uses only keys that begin with "price" and whose value is a Map. Each such key is written
     * under "_price.srch" and counts as one edited field, so {"price": {"from": 100}} gives
     * "&query[data][_price.srch][from]=100" and "\"_price.srch[from]\":\"100\",". Any other key or
     * value type is ignored.
     */
    private fun getSystemDataMapFilterParametersData(systemDataMap: Map<String, Any?>?): SearchFiltersData {
        var modifiedSearchFilters = EMPTY_STRING
        var modifiedSearchFilterValues = EMPTY_STRING
        var editedFieldsCount = 0

        systemDataMap?.let { map ->
            map.forEach { (key, value) ->
                if (key.startsWith(PRICE_KEY)) {
                    when (value) {
                        is Map<*, *> -> {
                            modifiedSearchFilters += getSearchFiltersMappedParameter(
                                key = PRICE_SEARCH_KEY,
                                map = value,
                            )
                            modifiedSearchFilterValues += getSearchFilterValuesMappedParameter(
                                key = PRICE_SEARCH_KEY,
                                map = value,
                            )
                            editedFieldsCount++
                        }
                    }
                }
            }
        }

        return SearchFiltersData(
            searchFilters = modifiedSearchFilters,
            searchFilterValues = modifiedSearchFilterValues,
            searchMapFilters = EMPTY_STRING,
            drawingPoints = emptyList(),
            editedFieldsCount = editedFieldsCount,
        )
    }

    /**
     * Always emits a sort parameter, "0" when orderBy is null or has no maps. Each map in
     * orderBy.data overwrites the previous result, so the last map decides: "asc" gives "1",
     * "desc" gives "2", and any other or missing value gives "0". Non-map elements are skipped.
     */
    private fun getSortParameterData(orderByData: OrderByData?): SearchFiltersData {
        // The count constants double as sort values: DEFAULT_EDITED_FIELDS_COUNT gives "0" and
        // SORT_PARAM_EDITED_FIELDS_COUNT gives "1", matching the enum keys built by
        // SortFilterJsonObjectProvider.
        var searchSortParameter = DEFAULT_EDITED_FIELDS_COUNT.toString()
        var isSortParameterDefaultOrEmpty = true

        orderByData?.data?.forEach { dataMap ->
            if (dataMap is Map<*, *>) {
                val parameterValue = dataMap[SORT_KEY].toString()

                when (parameterValue) {
                    ASCENDING_ORDER_VALUE -> {
                        searchSortParameter = SORT_PARAM_EDITED_FIELDS_COUNT.toString()
                        isSortParameterDefaultOrEmpty = false
                    }

                    DESCENDING_ORDER_VALUE -> {
                        searchSortParameter = (SORT_PARAM_EDITED_FIELDS_COUNT + 1).toString()
                        isSortParameterDefaultOrEmpty = false
                    }

                    else -> {
                        searchSortParameter = DEFAULT_EDITED_FIELDS_COUNT.toString()
                        isSortParameterDefaultOrEmpty = true
                    }
                }
            }
        }

        val searchFilterValues = getSearchFilterValuesSingleParameter(
            key = SORT_KEY,
            value = searchSortParameter,
        )
        val searchFilters = getSearchFiltersSingleParameter(
            prefix = QUERY_DATA_PARAM,
            key = SORT_KEY,
            value = searchSortParameter,
        )

        return SearchFiltersData(
            searchFilters = searchFilters,
            searchFilterValues = searchFilterValues,
            searchMapFilters = EMPTY_STRING,
            drawingPoints = emptyList(),
            editedFieldsCount = if (isSortParameterDefaultOrEmpty) {
                DEFAULT_EDITED_FIELDS_COUNT
            } else {
                SORT_PARAM_EDITED_FIELDS_COUNT
            },
        )
    }

    /**
     * Accepts the "or" entry either as a list, or as a map whose values are kept in iteration
     * order. Any other shape gives an empty list, which marks the rooms as default.
     */
    private fun getRoomsParameterData(mapValue: Any?): SearchRoomsParameterData {
        val rawRoomsParameters = mutableListOf<String?>()

        if (mapValue is Map<*, *>) {
            val mapRoomsValue = mapValue[ROOMS_OR_KEY]

            if (mapRoomsValue is List<*>) {
                mapRoomsValue.forEach { rawRoomsParameters.add(it.toString()) }
            } else if (mapRoomsValue is Map<*, *>) {
                mapRoomsValue.forEach { rawRoomsParameters.add(it.value.toString()) }
            }
        }

        val roomsParameters = rawRoomsParameters.filterNotNull()
        val isDefaultRoomsParameterValues = roomsParameters.isEmpty()

        return SearchRoomsParameterData(
            roomsParameters = roomsParameters,
            isDefaultRoomsParameterValues = isDefaultRoomsParameterValues,
        )
    }

    /**
     * Prefix "&query[data]", key "sort" and value "2" give "&query[data][sort]=2". Callers pass
     * longer prefixes to nest keys deeper.
     */
    private fun getSearchFiltersSingleParameter(prefix: String, key: String, value: String): String {
        return prefix + putIntoSquareBrackets(key) + EQUALS_SYMBOL + value
    }

    /**
     * Every pair ends with a comma, and only the final one is trimmed, in getSearchFiltersData.
     * Keys and values are wrapped in quotes without escaping.
     */
    private fun getSearchFilterValuesSingleParameter(key: String, value: String): String {
        return putIntoQuotes(key) + COLON_SYMBOL + putIntoQuotes(value) + COMMA_SYMBOL
    }

    /**
     * Nests each inner entry one bracket deeper. Key "_price.srch" with {"from": 100, "to": 500}
     * gives "&query[data][_price.srch][from]=100&query[data][_price.srch][to]=500".
     */
    private fun getSearchFiltersMappedParameter(key: String, map: Map<*, *>): String {
        var mapFilters = EMPTY_STRING
        val prefix = QUERY_DATA_PARAM + putIntoSquareBrackets(key)

        map.forEach { (mapKey, mapValue) ->
            mapFilters += getSearchFiltersSingleParameter(
                prefix = prefix,
                key = mapKey.toString(),
                value = mapValue.toString(),
            )
        }

        return mapFilters
    }

    /**
     * Folds the inner key into the quoted key instead of nesting objects, producing
     * "\"_price.srch[from]\":\"100\"," for each entry.
     */
    private fun getSearchFilterValuesMappedParameter(key: String, map: Map<*, *>): String {
        var mapValues = EMPTY_STRING

        map.forEach { (mapKey, mapValue) ->
            mapValues += getSearchFilterValuesSingleParameter(
                key = key + putIntoSquareBrackets(mapKey.toString()),
                value = mapValue.toString(),
            )
        }

        return mapValues
    }

    /**
     * Values are indexed from 0 in list order. With a unionKey, its segment is inserted before the
     * index, as the rooms handling uses it. An empty list gives an empty string.
     */
    private fun getSearchFiltersMultiSelectionParameter(
        key: String,
        values: List<*>,
        unionKey: String? = null,
    ): String {
        var multiSelectionParameter = EMPTY_STRING
        var prefix = QUERY_DATA_PARAM + putIntoSquareBrackets(key)

        unionKey?.let {
            prefix += putIntoSquareBrackets(it)
        }

        values.forEachIndexed { index, value ->
            multiSelectionParameter += getSearchFiltersSingleParameter(
                prefix = prefix,
                key = index.toString(),
                value = value.toString(),
            )
        }

        return multiSelectionParameter
    }

    /**
     * Unlike the URL form, all values collapse into one quoted string joined with ", ". An empty
     * list still yields a pair with an empty value.
     */
    private fun getSearchFilterValuesMultiSelectionParameter(key: String, values: List<*>): String {
        return putIntoQuotes(key) + COLON_SYMBOL +
            putIntoQuotes(values.joinToString()) + COMMA_SYMBOL
    }

    private fun putIntoSquareBrackets(string: String) =
        OPENING_SQUARE_BRACKET_SYMBOL + string + CLOSING_SQUARE_BRACKET_SYMBOL

    private fun putIntoCurlyBrackets(string: String) =
        OPENING_CURLY_BRACKET_SYMBOL + string + CLOSING_CURLY_BRACKET_SYMBOL

    private fun putIntoQuotes(string: String) =
        QUOTE_SYMBOL + string + QUOTE_SYMBOL
}

private const val TEXT_PARAM = "&text="
/**
 * Prefix for every parameter built from the data map, system data and sort; the helpers append
 * bracketed keys to it.
 */
private const val QUERY_DATA_PARAM = "&query[data]"
private const val QUERY_DATA_GEO_BOTTOM_RIGHT_PARAM = "query[data][map.location][geo_bounding_box][bottom_right]="
private const val QUERY_DATA_GEO_TOP_LEFT_PARAM = "&query[data][map.location][geo_bounding_box][top_left]="
/**
 * Ends with the letter p, which the point list follows directly.
 */
private const val QUERY_DATA_AREAS_PARAM = "&query[data][map.location][areas]=p"

private const val TEXT_KEY = "text"
private const val ROOMS_KEY = "live.rooms"
private const val ROOMS_OR_KEY = "or"
private const val SORT_KEY = "sort"
private const val MAP_LOCATION_KEY = "map.location"
private const val MAP_COMPLEX_NAME_KEY = "map.complex_name"
private const val MAP_REGION_ID_KEY = "map.geo_id"
private const val CUSTOM_CATEGORY_NAME_KEY = "custom.category.name"
private const val PRICE_CURRENCY_KEY = "price.currency"
/**
 * Renamed to PRICE_SEARCH_KEY when it appears in the data map.
 */
private const val SYSTEM_PRICE_KEY = "_sys.price-2"
private const val PRICE_SEARCH_KEY = "_price.srch"
/**
 * Matched as a prefix against system-data keys.
 */
private const val PRICE_KEY = "price"

private const val ASCENDING_ORDER_VALUE = "asc"
private const val DESCENDING_ORDER_VALUE = "desc"

private const val DEFAULT_CATEGORY_ID = "1"
/**
 * A map.geo_id with this value is written but not counted as edited.
 */
private const val DEFAULT_REGION_ID = "0"
private const val NO_SEARCH_ID = -1L
private const val DEFAULT_EDITED_FIELDS_COUNT = 0
/**
 * The trailing comma left by the last values pair.
 */
private const val SEARCH_FILTER_VALUES_EXTRA_CHAR_COUNT = 1
private const val SORT_PARAM_EDITED_FIELDS_COUNT = 1
private const val EMPTY_STRING = ""
private const val OPENING_SQUARE_BRACKET_SYMBOL = "["
private const val CLOSING_SQUARE_BRACKET_SYMBOL = "]"
private const val OPENING_CURLY_BRACKET_SYMBOL = "{"
private const val CLOSING_CURLY_BRACKET_SYMBOL = "}"
private const val EQUALS_SYMBOL = '='
private const val COLON_SYMBOL = ":"
private const val COMMA_SYMBOL = ","
private const val QUOTE_SYMBOL = "\""

/**
 * Data-map keys dropped before any encoding, so they add nothing to any string or count.
 */
private val excludedParams = listOf(
    MAP_COMPLEX_NAME_KEY,
    CUSTOM_CATEGORY_NAME_KEY,
    PRICE_CURRENCY_KEY,
)
