/*
 * Sends map view and circled-area analytics events, each carrying the same category id, region id
 * and fixed origin parameters taken from the search model.
 */
package kz.dalbebex.search.results.map.presentation

import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.analytics.core.domain.model.AnalyticsModel
import kz.albevo.analytics.core.domain.model.EventParameter
import kz.dalbebex.search.presentation.model.SearchModel

private const val EVENT_MAP_VIEW = "map_view"

private const val EVENT_MAP_CIRCLED_AREA = "map_circled_area"

private const val PARAM_CATEGORY_ID = "category_id"

private const val PARAM_GEO_ID = "search_geo_id"

private const val PARAM_EVENT_ORIGIN = "event_origin"

private const val PARAM_EVENT_ORIGIN_VALUE = "search"

class AdvertsMapEventHandler(
    private val searchModel: SearchModel,
    private val analyticsFacade: AnalyticsFacade,
) {

    /**
     * Cache of the event parameters; it stays empty until the first event is sent.
     */
    private var eventParameters = emptyList<AnalyticsModel>()

    fun sendMapViewEvent() {
        analyticsFacade.sendEvent(EVENT_MAP_VIEW, getEventParameters())
    }

    fun sendMapCircledAreaEvent() {
        analyticsFacade.sendEvent(EVENT_MAP_CIRCLED_AREA, getEventParameters())
    }

    private fun getEventParameters(): List<AnalyticsModel> {
        // The list is built once on first use, so later changes to the search model's category or
        // region are not reflected in later events.
        if (eventParameters.isEmpty()) {
            eventParameters = listOf(
                EventParameter(PARAM_CATEGORY_ID, searchModel.categoryId),
                EventParameter(PARAM_GEO_ID, searchModel.regionId),
                EventParameter(PARAM_EVENT_ORIGIN, PARAM_EVENT_ORIGIN_VALUE)
            )
        }
        return eventParameters
    }

}
