/*
 * Contract for loading complexes for a region alias, builders and the search form, each wrapped in
 * a Response with an Exception error type, plus getters and setters for the current builder and
 * complex selection.
 */
package kz.dalbebex.searchcomplex.domain

import kz.albevo.sdk.util.model.Response
import kz.dalbebex.searchcomplex.data.searchform.model.SearchFormForComplexData
import kz.dalbebex.searchcomplex.domain.model.NewBuildingData

interface ComplexFilterRepository {
    fun getComplexes(regionAlias: String): Response<List<NewBuildingData.ComplexData>, Exception>
    fun getBuilders(): Response<List<NewBuildingData.BuilderData>, Exception>
    fun getSearchParameters(): Response<SearchFormForComplexData, Exception>
    fun getSelectedBuilderLabel(): String?
    fun getSelectedComplexId(): String?
    fun getSelectedComplexLabel(): String?
    fun setSelectedBuilderLabel(builderAlias: String?)
    fun setSelectedComplexId(id: String?)
    fun setSelectedComplexLabel(complexLabel: String?)
}
