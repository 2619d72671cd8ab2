/*
 * Sends advanced-search analytics events about residential complexes through AnalyticsFacade. Both
 * public methods return without sending anything when their data is null. Otherwise each sends its
 * own event name with the same parameter map, built from the selected complex.
 */
package kz.dalbebex.search.presentation

import kz.albevo.analytics.core.AnalyticsFacade
import kz.dalbebex.region.ui.complex.SelectedComplexData

internal class AdvancedSearchAnalyticsDelegate(
    private val analyticsFacade: AnalyticsFacade
) {

    /**
     * Отправляет событие выбора опции ЖК
     */
    fun sendComplexSelectEvent(data: SelectedComplexData?) {
        // Shadows the nullable parameter with a non-null local, so the rest of the method needs no
        // null checks.
        val data = data ?: return
        analyticsFacade.sendEvent(
            eventName = COMPLEX_OPTION_CLICK_EVENT,
            parametersMap = getComplexParametersData(data)
        )
    }

    /**
     * Отправляет событие нажатия на показ результатов поиска
     */
    fun sendSearchShowClickEvent(data: SelectedComplexData?) {
        val data = data ?: return
        analyticsFacade.sendEvent(
            eventName = SEARCH_SHOW_CLICK_EVENT,
            parametersMap = getComplexParametersData(data)
        )
    }

    /**
     * Builds the shared event parameters: the clicked complex's id and name, the text typed into
     * the complex search, and the size of the offered option list.
     */
    private fun getComplexParametersData(data: SelectedComplexData) = mapOf(
        "complex_clicked_id" to data.id,
        "complex_clicked_name" to data.name,
        "complex_input_name" to data.complexSearchQuery,
        "number_complex_options" to data.complexOptionSize,
    )
}

private const val COMPLEX_OPTION_CLICK_EVENT = "complex_option_click"

private const val SEARCH_SHOW_CLICK_EVENT = "search_show_click"
