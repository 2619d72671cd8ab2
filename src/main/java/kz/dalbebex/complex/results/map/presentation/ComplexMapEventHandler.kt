/*
 * Sends analytics events for the complex map through the analytics facade. The map view and
 * circled-area events share one parameter map with the selected region id and the complex origin.
 * That map is built on the first call and reused for the life of the handler. The filter-click
 * event sends only a fixed category parameter.
 */
package kz.dalbebex.complex.results.map.presentation

import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.analytics.core.domain.model.EventParameter
import kz.dalbebex.searchcomplex.data.ComplexRegionLocalDataSource

class ComplexMapEventHandler(
    private val complexRegionLocalDataSource: ComplexRegionLocalDataSource,
    private val analyticsFacade: AnalyticsFacade,
) {

    private var eventParameters: Map<String, Any> = emptyMap()

    fun sendMapViewEvent() {
        analyticsFacade.sendEvent("map_view", getEventParameters())
    }

    fun sendMapCircledAreaEvent() {
        analyticsFacade.sendEvent("map_circled_area", getEventParameters())
    }

    fun sendSearchFilterClickEvent() {
        analyticsFacade.sendEvent(
            "search_filter_click",
            EventParameter("category_id", "999")
        )
    }

    private fun getEventParameters(): Map<String, Any> {
        if (eventParameters.isEmpty()) {
            eventParameters = mapOf(
                "search_geo_id" to getRegionId(),
                "event_origin" to "complex",
            )
        }
        return eventParameters
    }

    private fun getRegionId(): String {
        // An empty stored region id is reported as "0".
        return complexRegionLocalDataSource.getComplexSelectedRegionId()
            .ifEmpty { "0" }
    }
}
