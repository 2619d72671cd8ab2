/*
 * Keeps the complex search form state in memory: visible and extra form items, the last saved
 * query parameters, a reset snapshot, drawn area points and the isRegionSet flag.
 * updateQueryParameters turns form items into parameters through queryFactory.
 * getComplexSearchQueryParameters hands those parameters, plus a drawn area or the stored region,
 * back to the fill facade whenever a form list is set. isRegionSet turns false only when a form
 * list is set while points exist, which makes query building clear the region items; clearing
 * points, changing region or clearing the form sets it back to true. Set the main list before the
 * extra list, because the extra list's setter expands an item found in the main list.
 */
package kz.dalbebex.searchcomplex.data.query

import kz.dalbebex.complex.results.presentation.model.ComplexListAction
import kz.dalbebex.map.domain.model.PointViewData
import kz.dalbebex.searchcomplex.data.ComplexRegionLocalDataSource
import kz.dalbebex.searchcomplex.data.query.model.ComplexSearchQueryParameter
import kz.dalbebex.searchcomplex.domain.QueryFactory
import kz.dalbebex.searchcomplex.domain.SearchComplexQueryRepository
import kz.dalbebex.searchcomplex.presentation.SearchComplexViewDataFillFacade
import kz.dalbebex.searchcomplex.presentation.model.SearchFormItemData
import kz.dalbebex.utils.Util
import kz.dalbebex.utils.observer.Observable

internal class DefaultSearchComplexQueryRepository(
    private val queryFactory: QueryFactory,
    private val regionDataSource: ComplexRegionLocalDataSource,
    private val searchComplexViewDataFillFacade: SearchComplexViewDataFillFacade,
    private val complexSearchParamsUpdateObservable: Observable<ComplexListAction>,
    private val drawingPointsClearObservable: Observable<Unit>,
    private val regionChangeObservable: Observable<Unit>
) : SearchComplexQueryRepository {

    /**
     * Параметры запроса поиска ЖК, которые видит пользователь напрямую.
     */
    private var searchFormItemsDataList = mutableListOf<SearchFormItemData>()

    /**
     * Дополнительные параметры запроса поиска ЖК, которые видит пользователь при раскрытии.
     */
    private var searchFormExtraItemsDataList: List<SearchFormItemData> = emptyList()

    /**
     *  Параметры запроса поиска ЖК, с которыми в последний раз загружался список ЖК.
     *  Это могут быть как основные параметры, так и расширенные, в зависимости от настроек пользователя.
     */
    private var complexSearchQueryParameters: List<ComplexSearchQueryParameter> = emptyList()

    /**
     *  Временные параметры запроса поиска ЖК для возобновления операций. Для быстрого сброса и восстановления параметров
     *  поиска, когда нужно очистить полностью вкладку параметров на прежнее состояние.
     */
    private var complexSearchQueryResetParameters: List<ComplexSearchQueryParameter> = emptyList()

    /**
     * Точки нарисованной юзером области в виде, удобном для UI, чтобы сохранить его и восстановить после обновления вкладки
     */
    private var drawingPoints: List<PointViewData> = emptyList()

    /**
     * Текущий регион был выбран в форме поиска, а не задан через нарисованную область
     */
    private var isRegionSet = true

    override fun getQueryParameters(): List<ComplexSearchQueryParameter> {
        return complexSearchQueryParameters
    }

    override fun saveQueryParameters(complexSearchQueryParameters: List<ComplexSearchQueryParameter>) {
        this.complexSearchQueryParameters = complexSearchQueryParameters
    }

    override fun getQueryResetParameters(): List<ComplexSearchQueryParameter> {
        return complexSearchQueryResetParameters
    }

    override fun saveQueryResetParameters(complexSearchQueryResetParameters: List<ComplexSearchQueryParameter>) {
        this.complexSearchQueryResetParameters = complexSearchQueryResetParameters
    }

    /**
     * Rebuilds and saves parameters from the current form items; region items are cleared first
     * while a drawn area is active. Only a map-triggered update posts LoadComplexList. When a
     * region is in force, points are dropped and the clear observable fires.
     */
    override fun updateQueryParameters(isFromMap: Boolean) {
        saveQueryParameters(queryFactory.createQueryList(getQueryParams()))
        if (isFromMap) {
            complexSearchParamsUpdateObservable.post(ComplexListAction.LoadComplexList)
        }
        if (isRegionSet) {
            clearDrawingPoints()
        }
    }

    /**
     * Persists the region found among the saved parameters, or clears the stored region if there
     * is none. The id is stored only when it is non-null. A selected region replaces any drawn
     * area, so the points are cleared too.
     */
    override fun saveSelectedRegionParameter() {
        val regionParameter =
            complexSearchQueryParameters.find { it.key == REGION_PARAMETER_NAME }
        if (regionParameter == null) {
            regionDataSource.clearSelectedRegion()
        } else {
            regionParameter.id?.let {
                regionDataSource.setComplexSelectedRegionId(it)
            }
            regionDataSource.setComplexSelectedRegionName(regionParameter.value)
            clearDrawingPoints()
        }
    }

    override fun setDrawingPoints(points: List<PointViewData>) {
        drawingPoints = points
    }

    override fun getDrawingPoints(): List<PointViewData> {
        return drawingPoints
    }

    /**
     * Builds the areas string: the prefix, then each point's latitude and longitude passed through
     * Util.round with GEO_POINT_FLOOR, all joined by commas with no comma after the prefix. For
     * example, points A and B give p + latA,lonA,latB,lonB. Returns null when nothing is drawn.
     */
    override fun getAreas(): String? {
        if (drawingPoints.isEmpty()) return null

        val sb = StringBuilder(AREAS_PREFIX)
        drawingPoints.forEachIndexed { index, point ->
            if (index > 0) sb.append(DELIMITER)
            sb.append(Util.round(point.latitude, GEO_POINT_FLOOR))
            sb.append(DELIMITER)
            sb.append(Util.round(point.longitude, GEO_POINT_FLOOR))
        }
        return sb.toString()
    }

    /**
     * Also puts the region back in force and notifies drawingPointsClearObservable.
     */
    override fun clearDrawingPoints() {
        drawingPoints = emptyList()
        isRegionSet = true
        drawingPointsClearObservable.post(Unit)
    }

    override fun onRegionChanged() {
        isRegionSet = true
        regionChangeObservable.post(Unit)
    }

    /**
     * Reads the flag, not the point list. Points passed to setDrawingPoints only count once
     * setSearchFormItemsDataList has run while they are present.
     */
    override fun hasDrawingArea(): Boolean {
        return !isRegionSet
    }

    /**
     * Builds the same list updateQueryParameters would save, without saving it. Like that method,
     * it clears region items while a drawn area is active.
     */
    override fun getTempSelectedParameters(): List<ComplexSearchQueryParameter> {
        return queryFactory.createQueryList(getQueryParams())
    }

    override fun clearSearchFormItems() {
        isRegionSet = true
        searchFormItemsDataList.forEach { it.clearData() }
    }

    override fun clearSearchFormExtraItems() {
        searchFormExtraItemsDataList.forEach { it.clearData() }
    }

    /**
     * Clears every main item except the region, then re-saves parameters without posting a reload.
     * If the region was in force, updateQueryParameters already posted a clear. Otherwise
     * getQueryParams cleared the region item as well. The points are then dropped without a
     * further notification.
     */
    override fun clearSearchFormItemsOnCloseComplexes() {
        searchFormItemsDataList
            .filter { it.name != REGION_PARAMETER_NAME }
            .forEach { it.clearData() }
        updateQueryParameters(false)
        drawingPoints = listOf()
        isRegionSet = true
    }

    /**
     * Returns the live list, so edits made by callers change this repository's state.
     */
    override fun getSearchFormItemsDataList() = searchFormItemsDataList

    /**
     * The flag is set from the points present before this call. The new items are filled from
     * getComplexSearchQueryParameters, so they reflect the saved parameters, a drawn area or the
     * stored region.
     */
    override fun setSearchFormItemsDataList(newSearchFormItemsDataList: List<SearchFormItemData>) {
        if (drawingPoints.isNotEmpty()) isRegionSet = false

        searchFormItemsDataList = searchComplexViewDataFillFacade.fillSearchComplexViewData(
            newSearchFormItemsDataList,
            getComplexSearchQueryParameters()
        ) as MutableList<SearchFormItemData>
    }

    /**
     * The expansion step afterwards relies on the main list already holding the extra-params item.
     */
    override fun setSearchFormExtraItemsDataList(newSearchFromItemsDataList: List<SearchFormItemData>) {
        searchFormExtraItemsDataList = searchComplexViewDataFillFacade.fillSearchComplexViewData(
            newSearchFromItemsDataList,
            getComplexSearchQueryParameters()
        )
        changeExtraParamsExpandedState()
    }

    override fun removeExtraParams() {
        searchFormItemsDataList.removeAll(searchFormExtraItemsDataList)
    }

    override fun addExtraParams() {
        // addAll does not skip items that are already present, so calling this twice adds the
        // extras twice.
        searchFormItemsDataList.addAll(searchFormExtraItemsDataList)
    }

    /**
     * True if any saved parameter key matches an extra item's name. False when no parameters are
     * saved or the extra list is empty.
     */
    override fun shouldShowExtraParams(): Boolean {
        complexSearchQueryParameters.forEach {
            if (searchFormExtraItemsDataList.any { parameter ->
                    parameter.name == it.key
                }) {
                return true
            }
        }
        return false
    }

    /**
     * The areas entry comes first, then the saved parameters. If none are saved, the stored region
     * is used instead, marked as selected by default, but only when both its id and name are
     * non-empty. For example, with nothing saved, a drawn area and a stored region give [areas,
     * region].
     */
    override fun getComplexSearchQueryParameters(): List<ComplexSearchQueryParameter> {
        val resultList: MutableList<ComplexSearchQueryParameter> = mutableListOf()
        val areas = getAreas()
        if (areas != null) {
            resultList.add(ComplexSearchQueryParameter(key = AREAS, value = areas))
        }
        if (complexSearchQueryParameters.isEmpty()) {
            val regionId = regionDataSource.getComplexSelectedRegionId()
            val regionName = regionDataSource.getComplexSelectedRegionName()
            if (regionId.isNotEmpty() && regionName.isNotEmpty()) {
                resultList.add(
                    ComplexSearchQueryParameter(
                        id = regionId,
                        key = REGION_PARAMETER_NAME,
                        value = regionName,
                        isSelectedByDefault = true
                    )
                )
            }
        } else {
            resultList.addAll(complexSearchQueryParameters)
        }
        return resultList
    }

    /**
     * Отобразить дополнительный блок параметров, если в списке параметров есть параметр из его списка
     */
    private fun changeExtraParamsExpandedState() {
        // Does nothing when no extra parameter is in use, or when the first item labelled
        // EXTRA_PARAMETER_LABEL is not an ExtraParamsFormItem.
        if (shouldShowExtraParams().not()) return
        (searchFormItemsDataList.firstOrNull { it.label == EXTRA_PARAMETER_LABEL } as? SearchFormItemData.ExtraParamsFormItem)?.value =
            true
    }

    /**
     * Clears region items while a drawn area is active, so the query carries the area instead.
     * Extra items are always included: either they are already in the main list, or they are
     * appended into a new combined list.
     */
    private fun getQueryParams(): List<SearchFormItemData> {
        if (!isRegionSet) {
            searchFormItemsDataList.filterIsInstance(SearchFormItemData.RegionFormItem::class.java)
                .forEach {
                    it.clearData()
                }
        }

        return if (isQueryContainsExtraParams()) {
            searchFormItemsDataList
        } else {
            searchFormItemsDataList.plus(searchFormExtraItemsDataList)
        }
    }

    /** If the search query already contains extra params, they are included in main [searchFormItemsDataList]
     */
    private fun isQueryContainsExtraParams(): Boolean {
        // Item equality decides the result; an empty extra list counts as contained.
        return searchFormItemsDataList.containsAll(searchFormExtraItemsDataList)
    }
}
