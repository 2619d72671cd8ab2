/*
 * Groups the filter, filter-value and map-filter strings with optional drawn points and a count of
 * edited fields.
 */
package kz.dalbebex.search.presentation.model

import kz.dalbebex.map.domain.model.PointViewData

data class SearchFiltersData(
    val searchFilters: String,
    val searchFilterValues: String,
    val searchMapFilters: String,
    val drawingPoints: List<PointViewData>?,
    val editedFieldsCount: Int
)
