/*
 * Turns a map of quick-filter reset parameters into saved drawing points and saved query reset
 * parameters. The "areas" entry is parsed into coordinate points. Every other entry becomes a
 * ComplexSearchQueryParameter with a trimmed key, a capped rooms value, a region id lookup and a
 * multi-value flag. Drawing points are always cleared first, so a map without "areas" leaves none.
 */
package kz.dalbebex.complex.domain

import kz.albevo.sdk.util.model.Response
import kz.dalbebex.map.domain.model.PointViewData
import kz.dalbebex.searchcomplex.data.query.model.ComplexSearchQueryParameter
import kz.dalbebex.searchcomplex.domain.ComplexFilterRepository
import kz.dalbebex.searchcomplex.domain.SearchComplexQueryRepository

private const val QUERY_MULTI_VALUE_EXPRESSION_START_KEY = "["

class DefaultSaveQuickFilterResetParamsUseCase(
    private val searchComplexQueryRepository: SearchComplexQueryRepository,
    private val complexFilterRepository: ComplexFilterRepository
) : SaveQuickFilterResetParamsUseCase {

    override fun execute(quickFiltersQueryResetParameters: Map<String, String>) {
        processAreasParams(quickFiltersQueryResetParameters)
        val mappedQueryParameters = getMappedQueryParameters(quickFiltersQueryResetParameters)
        searchComplexQueryRepository.saveQueryResetParameters(mappedQueryParameters)
    }

    private fun processAreasParams(quickFiltersQueryResetParameters: Map<String, String>) {
        searchComplexQueryRepository.clearDrawingPoints()
        quickFiltersQueryResetParameters["areas"]?.let {
            saveAreas(it)
        }
    }

    private fun saveAreas(areaPointsValue: String){
        val points = mutableListOf<PointViewData>()
        // Reflects only the last processed chunk
        var isValid = true
        // Expects "p" then comma-separated lat,lng pairs, so "p43.2,76.9,43.3,77.0" yields two
        // points; an odd count leaves a one-item last chunk that blocks saving.
        areaPointsValue
            .removePrefix("p")
            .split(",")
            .chunked(2)
            .forEach { pair ->
                isValid = pair.size == 2
                if (isValid) {
                    val lat = pair[0].toDoubleOrNull()
                    val lng = pair[1].toDoubleOrNull()
                    if (lat != null && lng != null) points.add(PointViewData(lat, lng)) else isValid = false
                }
            }

        // Points are stored only if at least one pair parsed and the last chunk was valid;
        // otherwise the cleared state stays.
        if(points.isNotEmpty() && isValid){
            searchComplexQueryRepository.setDrawingPoints(points)
        }
    }

    private fun getMappedQueryParameters(
        quickFiltersQueryParameters: Map<String, String>
    ): List<ComplexSearchQueryParameter> = quickFiltersQueryParameters
        .filterKeys { it != "areas"}
        .map { (key, value) ->
            val formattedKey = getFormattedKey(key)
            val formattedValue = getFormattedValue(
                key = formattedKey,
                oldValue = value
            )
            ComplexSearchQueryParameter(
                id = getFormattedId(key = key, value = value),
                key = formattedKey,
                value = formattedValue,
                isOneOfMany = isOneOfMany(key = key)
            )
        }

    /**
     * Only "regionAlias" gets an id, found by matching the alias against the repository's region
     * options; a failed response or no match gives null.
     */
    private fun getFormattedId(key: String, value: String): String? {
        val isRegion = key == "regionAlias"

        return if (isRegion) {
            val responseData = complexFilterRepository.getSearchParameters()

            if (responseData is Response.Success) {
                val value =
                    responseData.result.regionAlias?.values?.find { it.data?.alias == value }
                value?.data?.id
            } else null
        } else null
    }


    /**
     * Keys with "[" such as "class[0]", and the region alias, are marked as one of several values
     * for a key.
     */
    private fun isOneOfMany(key: String): Boolean =
        key.contains(QUERY_MULTI_VALUE_EXPRESSION_START_KEY)
                || key == "regionAlias"

    /**
     * For example "class[0]" becomes "class"; keys without "[" stay unchanged.
     */
    private fun getFormattedKey(key: String): String = key.substringBefore(QUERY_MULTI_VALUE_EXPRESSION_START_KEY)

    /**
     * Gets the trimmed key, so "rooms[0]" with "6" becomes "4"; non-numeric values pass through.
     */
    private fun getFormattedValue(key: String, oldValue: String): String =
        if (key == "rooms" && (oldValue.toIntOrNull() ?: Int.MIN_VALUE) >= 4) "4" else oldValue

}
