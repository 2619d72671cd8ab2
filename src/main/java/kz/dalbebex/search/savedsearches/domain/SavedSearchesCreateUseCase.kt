/*
 * Builds the form-style parameter map for a new saved search from a SearchModel, sends it with the
 * model's child region ids and reports the outcome to the presenter. getSaveSearchParams flattens
 * the filter map from createMap into params[...] keys and rewrites the price and room entries.
 * getSaveSearchQueryParams then adds the notifications flag before the repository call. Success
 * and failure both go back through the presenter passed in, and nothing is returned to the caller.
 */
package kz.dalbebex.search.savedsearches.domain

import kz.albevo.sdk.util.model.Response
import kz.dalbebex.search.presentation.model.SearchModel
import kz.dalbebex.search.results.createMap

internal class SavedSearchesCreateUseCase(
    private val savedSearchesRepository: SavedSearchesRepository,
) {

    fun createSavedSearch(
        model: SearchModel,
        savedSearchesFiltersPresenter: SavedSearchesFiltersPresenter,
    ) {
        // The geoIds come from childRegionIds, while the root regionId also goes into the query
        // map.
        val response =
            savedSearchesRepository.createSavedSearch(
                model.childRegionIds,
                getSaveSearchQueryParams(getSaveSearchParams(model)),
            )
        when (response) {
            is Response.Success -> {
                savedSearchesFiltersPresenter.onSavedSearchCreateSuccess(response.result)
            }

            is Response.Error -> {
                savedSearchesFiltersPresenter.onSavedSearchCreateError(response.error)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun getSaveSearchQueryParams(
        params: Map<String, Any?>,
        notificationsEnabled: Boolean = true,
    ): Map<String, Any> {
        // Copies every entry, then writes notificationsEnabled last so it replaces any entry with
        // the same name; only the default true is used here.
        val result = mutableMapOf<String, Any>()
        result += params as Map<String, Any>
        result[NOTIFICATIONS_ENABLED_KEY] = notificationsEnabled
        return result
    }

    private fun getSaveSearchParams(searchModel: SearchModel): Map<String, Any?> {
        // A limit of 50 and an offset of 0 are passed to createMap, but the entries it returns
        // under those keys are dropped in the loop below.
        val searchFilters =
            createMap(
                searchModel.searchFilters == null,
                DEFAULT_LIMIT,
                DEFAULT_OFFSET,
                searchModel.categoryId,
                searchModel.regionId,
                searchModel.searchFilters,
                searchModel.searchMapFilters,
            )

        var roomsTo = DEFAULT_ROOMS_TO_VALUE
        var roomsFrom: String? = null

        val result = mutableMapOf<String, Any?>()

        for ((rawKey, rawValue) in searchFilters.entries.iterator()) {
            // Keys are cast to String, so a key of any other type throws ClassCastException.
            val key = rawKey as String
            when (key) {
                OFFSET_KEY -> {
                    // do nothing
                }

                ROOMS_TO_KEY -> {
                    roomsTo = rawValue.toString()
                }

                ROOMS_FROM_KEY -> {
                    roomsFrom = rawValue.toString()
                }

                LIMIT_KEY -> {
                    // do nothing
                }

                // Price bounds get the _sys.price-2 keys before wrapping; for example,
                // query[system_data][price-2][from] becomes
                // params[query][data][_sys.price-2][from].
                PRICE_FROM_KEY -> {
                    val newKey = SYSTEM_PRICE_FROM_KEY
                    result[getSaveSearchParamsKey(newKey)] = rawValue
                }

                PRICE_TO_KEY -> {
                    val newKey = SYSTEM_PRICE_TO_KEY
                    result[getSaveSearchParamsKey(newKey)] = rawValue
                }

                else -> {
                    result[getSaveSearchParamsKey(key)] = rawValue
                }
            }
        }
        // Room bounds become an indexed list: a from of 2 and a to of 4 give [or][0]=2, [or][1]=3
        // and [or][2]=4. Without a from value nothing is written, even if a to value was set. A
        // from above the to gives no entries, and a string that is not an integer makes toInt
        // throw.
        roomsFrom?.let {
            (it.toInt()..roomsTo.toInt()).forEachIndexed { index, count ->
                val newKey = "$ROOMS_SAVE_SEARCH_PARAM_KEY[$index]"
                result[newKey] = count
            }
        }
        // These two keys are written after the loop, so they override any matching keys from the
        // filters; complexName may be null.
        result[COMPLEX_NAME_KEY] = searchModel.complexName
        result["params[query][data][rootRegionId]"] = searchModel.regionId
        return result
    }

    // Wraps the key's first segment (the part before the first '[') in params[...]
    private fun getSaveSearchParamsKey(key: String): String {
        // Example: query[data][x] gives params[query][data][x], and a key without '[' such as foo
        // gives params[foo]. Only the first '[' matters, since the loop breaks there.
        var keyResult = "$PARAMS_KEY[$key]"
        for (startClosingBracketIndex in key.indices) {
            if (key[startClosingBracketIndex] == KEY_OPENING_BRACKET) {
                val left = key.substring(START_INDEX, startClosingBracketIndex)
                val right = key.substring(startClosingBracketIndex, key.length)
                keyResult = "$PARAMS_KEY[$left]$right"
                break
            }
        }

        return keyResult
    }
}

const val DEFAULT_SAVE_SEARCH_ERROR_MESSAGE = ""
const val DEFAULT_SAVED_SEARCH_TITLE = ""
const val DEFAULT_SAVED_SEARCH_ID = -1
const val DEFAULT_SAVED_SEARCH_ERROR_CODE = 0
const val NO_CONNECTION_ERROR_CODE = -1

private const val DEFAULT_LIMIT = 50
private const val DEFAULT_OFFSET = 0
private const val PARAMS_KEY = "params"
private const val START_INDEX = 0
/**
 * Upper room bound used when the filters give a from value but no to value.
 */
private const val DEFAULT_ROOMS_TO_VALUE = "10"
private const val LIMIT_KEY = "limit"
private const val OFFSET_KEY = "offset"
private const val PRICE_FROM_KEY = "query[system_data][price-2][from]"
private const val PRICE_TO_KEY = "query[system_data][price-2][to]"
private const val ROOMS_FROM_KEY = "query[data][live.rooms][from]"
private const val ROOMS_TO_KEY = "query[data][live.rooms][to]"
private const val SYSTEM_PRICE_FROM_KEY = "query[data][_sys.price-2][from]"
private const val SYSTEM_PRICE_TO_KEY = "query[data][_sys.price-2][to]"
private const val NOTIFICATIONS_ENABLED_KEY = "notificationsEnabled"
private const val ROOMS_SAVE_SEARCH_PARAM_KEY = "params[query][data][live.rooms][or]"
private const val COMPLEX_NAME_KEY = "params[query][data][map.complex_name]"
private const val KEY_OPENING_BRACKET = '['
private const val KEY_CLOSING_BRACKET = ']'
