/*
 * Declares the state store behind complex search: the query parameters, a separate set of reset
 * parameters, temporary selections, the search form rows and their extra rows, and points drawn on
 * the map, each read and written as a whole list.
 */
package kz.dalbebex.searchcomplex.domain

import kz.dalbebex.map.domain.model.PointViewData
import kz.dalbebex.searchcomplex.data.query.model.ComplexSearchQueryParameter
import kz.dalbebex.searchcomplex.presentation.model.SearchFormItemData

interface SearchComplexQueryRepository {
    fun saveQueryParameters(complexSearchQueryParameters: List<ComplexSearchQueryParameter>)
    /**
     * Reset parameters are kept apart from the current ones and have their own getter below.
     */
    fun saveQueryResetParameters(complexSearchQueryResetParameters: List<ComplexSearchQueryParameter>)
    fun getQueryResetParameters(): List<ComplexSearchQueryParameter>
    fun getComplexSearchQueryParameters(): List<ComplexSearchQueryParameter>
    fun getQueryParameters(): List<ComplexSearchQueryParameter>
    fun getTempSelectedParameters(): List<ComplexSearchQueryParameter>

    fun addExtraParams()
    fun removeExtraParams()
    fun shouldShowExtraParams(): Boolean

    fun clearSearchFormItems()
    fun clearSearchFormItemsOnCloseComplexes()
    fun clearSearchFormExtraItems()
    fun getSearchFormItemsDataList(): List<SearchFormItemData>
    fun setSearchFormItemsDataList(newSearchFormItemsDataList: List<SearchFormItemData>)
    fun setSearchFormExtraItemsDataList(newSearchFromItemsDataList: List<SearchFormItemData>)
    /**
     * Drawn map points form a list of PointViewData that is replaced, read or cleared as a whole.
     */
    fun clearDrawingPoints()
    fun getDrawingPoints(): List<PointViewData>
    fun setDrawingPoints(points: List<PointViewData>)
    fun hasDrawingArea(): Boolean
    fun saveSelectedRegionParameter()
    fun updateQueryParameters(isFromMap: Boolean)
    fun onRegionChanged()
    /**
     * Areas are returned as one String rather than as a list; null when nothing is drawn.
     */
    fun getAreas(): String?
}
