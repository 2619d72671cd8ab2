/*
 * Builds and sends analytics events for an advert's infrastructure map. Every event starts from
 * shared parameters: category id, geo id, advert id and infrastructure category, plus a count when
 * one is given. The category-click and object-click events also append event_screen. Two private
 * flags record how the open object panel was closed. The info-shown event clears them, the two
 * setters raise them, and the close event reads them to pick its source. So the setters must be
 * called after the info-shown event and before the close event for the same panel.
 */
package kz.dalbebex.advert.map.analytics

import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.analytics.core.domain.model.EventParameter

const val DEFAULT_CATEGORY_PlACES_SIZE = 0

/**
 * Values callers pass as eventScreen.
 */
const val EVENT_SCREEN_MAP = "map"
const val EVENT_SCREEN_ADVERT = "advert"

/**
 * The three values getMapObjectCloseSource can return.
 */
const val INFRASTRUCTURE_CLOSE_SOURCE_BUTTON = "button"
const val INFRASTRUCTURE_CLOSE_SOURCE_GEO_POINT = "geo_point"
const val INFRASTRUCTURE_CLOSE_SOURCE_SWIPE = "swipe"

private const val PARAMETER_INFRASTRUCTURE_CATEGORY = "infrastructure_category"
/**
 * Added only when the amount is neither null nor blank.
 */
private const val PARAMETER_INFRASTRUCTURE_COUNT = "count"

class AdvertMapAnalyticsFacade(private val analyticsFacade: AnalyticsFacade) {

    fun sendInfrastructureCategoryClickedEvent(
        advertId: String,
        advertCategoryId: String,
        advertGeoId: String,
        categoryName: String,
        eventScreen: String,
        amountOfPlaces: Int
    ) {
        // The common parameters come first and event_screen is appended last.
        val eventParameters = mutableListOf<EventParameter>().apply {
            addAll(
                getCommonEventParameters(
                    advertId = advertId,
                    categoryId = advertCategoryId,
                    geoId = advertGeoId,
                    amountOfPlaces = amountOfPlaces.toString(),
                    categoryName = categoryName
                )
            )
            add(EventParameter("event_screen", eventScreen))
        }
        analyticsFacade.sendEvent(
            eventName = "district_infrastructure_category_click",
            parameters = eventParameters
        )
    }

    /**
     * Passes a null amount, so this event never has a count parameter.
     */
    fun sendInfrastructureMapViewEvent(
        advertId: String,
        advertCategoryId: String,
        advertGeoId: String,
        categoryName: String
    ) {
        val eventParameters = getCommonEventParameters(
            advertId = advertId,
            categoryId = advertCategoryId,
            geoId = advertGeoId,
            amountOfPlaces = null,
            categoryName = categoryName
        )
        analyticsFacade.sendEvent("district_map_view", eventParameters)
    }

    fun sendInfrastructureObjectClickEvent(
        advertId: String,
        advertCategoryId: String,
        advertGeoId: String,
        categoryName: String,
        eventScreen: String,
        amountOfPlaces: Int
    ) {
        val eventParameters = mutableListOf<EventParameter>().apply {
            addAll(
                getCommonEventParameters(
                    advertId = advertId,
                    categoryId = advertCategoryId,
                    geoId = advertGeoId,
                    amountOfPlaces = amountOfPlaces.toString(),
                    categoryName = categoryName
                )
            )
            add(EventParameter("event_screen", eventScreen))
        }
        analyticsFacade.sendEvent(
            eventName = "district_infrastructure_object_click",
            parameters = eventParameters
        )
    }

    fun sendInfrastructureObjectInfoShownEvent(
        advertId: String,
        advertCategoryId: String,
        advertGeoId: String,
        categoryName: String,
        amountOfPlaces: Int
    ) {
        // Clears both flags so a close reason from an earlier panel does not carry over to this
        // one.
        isMapObjectClosedByCloseButton = false
        isSameMapObjectClicked = false
        val eventParameters = getCommonEventParameters(
            advertId = advertId,
            categoryId = advertCategoryId,
            geoId = advertGeoId,
            amountOfPlaces = amountOfPlaces.toString(),
            categoryName = categoryName
        )
        analyticsFacade.sendEvent(
            eventName = "district_map_infrastructure_view",
            parameters = eventParameters
        )
    }

    fun setSameMapObjectClicked() {
        isSameMapObjectClicked = true
    }

    fun setMapObjectClosedByCloseButton() {
        isMapObjectClosedByCloseButton = true
    }

    fun sendInfrastructureObjectInfoClosedEvent(
        advertId: String,
        advertCategoryId: String,
        advertGeoId: String,
        categoryName: String,
        amountOfPlaces: Int
    ) {
        // The shared list is copied into a mutable list so the source parameter can be appended.
        val eventParameters = getCommonEventParameters(
            advertId = advertId,
            categoryId = advertCategoryId,
            geoId = advertGeoId,
            amountOfPlaces = amountOfPlaces.toString(),
            categoryName = categoryName
        ).toMutableList()
            .apply { add(EventParameter("source", getMapObjectCloseSource())) }

        analyticsFacade.sendEvent(
            eventName = "district_map_infrastructure_close",
            parameters = eventParameters
        )
    }

    fun sendInfrastructureCategoryShowMoreClickedEvent(
        advertId: String,
        advertCategoryId: String,
        advertGeoId: String,
        categoryName: String,
        amountOfPlaces: Int
    ) {
        val eventParameters = getCommonEventParameters(
            advertId = advertId,
            categoryId = advertCategoryId,
            geoId = advertGeoId,
            amountOfPlaces = amountOfPlaces.toString(),
            categoryName = categoryName
        )
        analyticsFacade.sendEvent("district_infrastructure_more_parameters", eventParameters)
    }

    private fun getCommonEventParameters(
        advertId: String,
        categoryId: String,
        geoId: String,
        categoryName: String,
        amountOfPlaces: String? = null
    ): List<EventParameter> {
        // Parameters are always added in this order: category_id, advert_geo_id, advert_id,
        // infrastructure_category, then count.
        return mutableListOf<EventParameter>().also {
            it.add(EventParameter("category_id", categoryId))
            it.add(EventParameter("advert_geo_id", geoId))
            it.add(EventParameter("advert_id", advertId))
            it.add(EventParameter(PARAMETER_INFRASTRUCTURE_CATEGORY, categoryName))
            // An Int amount turns into non-blank text, so a count of 0 is still sent as "0".
            if (!amountOfPlaces.isNullOrBlank()) {
                it.add(EventParameter(PARAMETER_INFRASTRUCTURE_COUNT, amountOfPlaces))
            }
        }
    }

    /**
     * The close button takes priority over a same-object click, and with neither flag set the
     * source is swipe. Example: both flags true gives button.
     */
    private fun getMapObjectCloseSource(): String {
        return when {
            isMapObjectClosedByCloseButton -> INFRASTRUCTURE_CLOSE_SOURCE_BUTTON
            isSameMapObjectClicked -> INFRASTRUCTURE_CLOSE_SOURCE_GEO_POINT
            else -> INFRASTRUCTURE_CLOSE_SOURCE_SWIPE
        }
    }

    /**
     * These initializers run at construction, so both flags start false even though they are
     * declared after the methods that use them.
     */
    private var isMapObjectClosedByCloseButton = false
    private var isSameMapObjectClicked = false
}
