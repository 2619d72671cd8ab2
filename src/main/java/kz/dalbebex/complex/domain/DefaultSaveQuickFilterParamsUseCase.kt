/*
 * Stores quick-filter query parameters in the search query repository. execute first clears the
 * drawn area points and rebuilds them from the areas value, then converts every other entry into a
 * ComplexSearchQueryParameter and saves them together as one list. Indexed keys such as rooms[1]
 * are reduced to their base name and flagged as one of many, room values are capped, and a
 * regionAlias entry gets its id looked up from the filter repository's search parameters.
 */
package kz.dalbebex.complex.domain

import kz.albevo.sdk.util.model.Response
import kz.dalbebex.map.domain.model.PointViewData
import kz.dalbebex.searchcomplex.data.query.model.ComplexSearchQueryParameter
import kz.dalbebex.searchcomplex.domain.ComplexFilterRepository
import kz.dalbebex.searchcomplex.domain.SearchComplexQueryRepository

/**
 * Marks an indexed multi-value key such as rooms[0]; keys are cut at it and tested for it.
 */
private const val QUERY_MULTI_VALUE_EXPRESSION_START_KEY = "["

class DefaultSaveQuickFilterParamsUseCase(
    private val searchComplexQueryRepository: SearchComplexQueryRepository,
    private val complexFilterRepository: ComplexFilterRepository
) : SaveQuickFilterParamsUseCase {

    override fun execute(quickFiltersQueryParameters: Map<String, String>) {
        // Points are cleared first, so a map without a usable areas value leaves no drawing points
        // behind.
        processAreasParams(quickFiltersQueryParameters)
        getMappedQueryParameters(quickFiltersQueryParameters).let { searchComplexQueryRepository.saveQueryParameters(it) }
    }

    private fun processAreasParams(quickFiltersQueryParameters: Map<String, String>) {
        searchComplexQueryRepository.clearDrawingPoints()
        quickFiltersQueryParameters[KEY_AREAS]?.let { saveAreas(areaPointsValue = it) }
    }

    /**
     * Example: "p43.2,76.9,43.3,77.0" gives two points, while "p1,2,3" ends with the chunk [3],
     * leaves the flag false and saves nothing.
     */
    private fun saveAreas(areaPointsValue: String) {
        val pointsDataList = ArrayList<PointViewData>()
        var formattingResultIsValid = true

        areaPointsValue
            .removePrefix(AREAS_VALUE_PREFIX)
            .split(AREAS_VALUE_POINTS_DELIMITER)
            .chunked(POINT_DATA_CONTAINER_SIZE)
            .forEach { point ->
                formattingResultIsValid = point.size == POINT_DATA_CONTAINER_SIZE

                if (!formattingResultIsValid) return@forEach

                val latitude = point[0].toDoubleOrNull()
                val longitude = point[1].toDoubleOrNull()

                if (latitude == null || longitude == null) {
                    formattingResultIsValid = false
                    return@forEach
                }

                PointViewData(latitude = latitude, longitude = longitude).let { pointsDataList.add(it) }
            }

        // Points are saved only when at least one pair parsed and the flag is still true after the
        // loop.
        val pointsWasSuccessfullyFormatted = pointsDataList.isNotEmpty() && formattingResultIsValid

        if (!pointsWasSuccessfullyFormatted) return

        searchComplexQueryRepository.setDrawingPoints(pointsDataList)
    }

    private fun getMappedQueryParameters(quickFiltersQueryParameters: Map<String, String>): List<ComplexSearchQueryParameter> {
        // Areas are left out here because they are stored as drawing points instead of query
        // parameters.
        val queryParametersFiltered: Map<String, String> = quickFiltersQueryParameters.filter { it.key != KEY_AREAS }

        return queryParametersFiltered.map { queryParameter ->
            val initialKey = queryParameter.key
            val initialValue = queryParameter.value

            val queryParameterKey = getFormattedKey(key = initialKey)
            // Gets the already-cut key, so rooms[0] is compared as rooms.
            val queryParameterValue = getFormattedValue(key = queryParameterKey, oldValue = initialValue)
            val queryParameterId = getFormattedId(key = initialKey, currentValue = initialValue)
            val queryParameterIsOneOfMany = isOneOfMany(key = initialKey)

            ComplexSearchQueryParameter(
                id = queryParameterId,
                key = queryParameterKey,
                value = queryParameterValue,
                isOneOfMany = queryParameterIsOneOfMany
            )
        }
    }

    private fun getFormattedId(key: String, currentValue: String): String? {
        val isRegionAliasKey = key == COMPLEX_FILTER_PARAM_REGION_ALIAS

        if (!isRegionAliasKey) return null

        // Runs once per regionAlias entry and takes the first region whose alias matches; no match
        // or an Error response leaves the id null.
        return when (val regionsResult = complexFilterRepository.getSearchParameters()) {
            is Response.Success -> regionsResult.result.regionAlias?.values?.find { it.data?.alias == currentValue }?.data?.id
            is Response.Error -> null
        }
    }

    private fun getFormattedKey(key: String): String = key.substringBefore(QUERY_MULTI_VALUE_EXPRESSION_START_KEY)

    private fun getFormattedValue(key: String, oldValue: String): String {
        // A non-integer becomes Integer.MIN_VALUE, which is below the cap, so such values pass
        // through unchanged.
        val valueCasted = oldValue.toIntOrNull() ?: Integer.MIN_VALUE
        val isRoomsKey = key == COMPLEX_FILTER_PARAM_ROOMS
        val fixedValue = "$ROOMS_MAX_SELECTABLE_VALUE"

        return if (valueCasted < ROOMS_MAX_SELECTABLE_VALUE || !isRoomsKey) oldValue else fixedValue
    }

    /**
     * regionAlias counts as one of many even though it has no brackets.
     */
    private fun isOneOfMany(key: String) = key.contains(QUERY_MULTI_VALUE_EXPRESSION_START_KEY) || key == COMPLEX_FILTER_PARAM_REGION_ALIAS
}
