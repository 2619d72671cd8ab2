/*
 * Builds and sends analytics events for the complex listing through AnalyticsFacade. Most methods
 * send a fixed event name with parameters taken from their arguments. sendSearchViewEvent instead
 * reads the current search query parameters from SearchComplexQueryRepository and the selected
 * builder and complex from ComplexFilterRepository. The private get* helpers then flatten these
 * into one string map. Each helper scans the same list of key/value query parameters and renames
 * query keys to event keys. No state is held beyond the three injected dependencies, so calls need
 * no particular order.
 */
package kz.dalbebex.complex.results.presentation

import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.analytics.core.domain.model.EventParameter
import kz.dalbebex.complex.results.domain.PhotoSwipeAnalyticsModel
import kz.dalbebex.searchcomplex.data.query.model.ComplexSearchQueryParameter
import kz.dalbebex.searchcomplex.domain.ComplexFilterRepository
import kz.dalbebex.searchcomplex.domain.SearchComplexQueryRepository
import kz.dalbebex.utils.toStringOrNull

class ComplexListEventHandler(
    private val searchComplexQueryRepository: SearchComplexQueryRepository,
    private val searchComplexFilterRepository: ComplexFilterRepository,
    private val analyticsFacade: AnalyticsFacade
) {

    /**
     * The swipe model object is handed to the facade as it is, without being turned into
     * parameters here.
     */
    fun sendPhotoSwipeEvent(photoSwipeAnalyticsModel: PhotoSwipeAnalyticsModel) =
        analyticsFacade.sendEvent(EVENT_SWIPE_PHOTO, photoSwipeAnalyticsModel)

    /**
     * Событие: "call_order_click"
     */
    fun sendCallOrderClickedEvent(
        fullComplexId: String,
        eventScreen: String,
        isFree: Boolean
    ) {
        // The list is mutable so that action_type can be appended only for free calls; paid calls
        // send just the screen and complex id.
        val parameters = mutableListOf(
            EventParameter("event_screen", eventScreen),
            EventParameter("complex_id", fullComplexId)
        )

        if (isFree) {
            parameters.add(EventParameter("action_type", "free"))
        }

        analyticsFacade.sendEvent(
            eventName = "call_order_click",
            parameters = parameters
        )
    }

    /**
     * Событие: "phone_show"
     */
    fun sendPhoneShownEvent(complexId: String, eventScreen: String, isFree: Boolean, action: String) {
        // The action argument is sent only when isFree is true, so for paid complexes it is
        // dropped along with action_type.
        analyticsFacade.sendEvent(
            "phone_show",
            buildList {
                add(EventParameter("event_screen", eventScreen))
                add(EventParameter(COMPLEX_ID_KEY, complexId))
                if (isFree) {
                    add(EventParameter("action_type", "free"))
                    add(EventParameter("action", action))
                }
            }
        )
    }

    /**
     * Событие: "view_complex_click"
     */
    fun sendComplexDetailClickEvent(complexId: String) {
        // event_screen is fixed here rather than passed in, unlike the call and phone events.
        analyticsFacade.sendEvent(
            "view_complex_click",
            EventParameter(COMPLEX_ID_KEY, complexId),
            EventParameter("event_screen", "complex_listing")
        )
    }

    /**
     * Событие: "complex_link_click"; the analytics parameters that came with the link are sent as
     * they are, keys as text.
     */
    fun sendComplexLinkClickEvent(analyticsParameters: Map<*, *>?) =
        analyticsFacade.sendEvent(
            "complex_link_click",
            analyticsParameters?.entries?.associate { (key, value) -> key.toString() to value }
        )

    /**
     * Событие: "click_on_builder_landing"
     */
    fun sendComplexListLandingClickEvent() =
        analyticsFacade.sendEvent(EVENT_COMPLEX_LIST_LANDING_CLICK)

    /**
     * Событие: "search_view"
     */
    fun sendSearchViewEvent() {
        // The map starts with a fixed category_id and is then filled by the helpers. Their event
        // keys do not overlap, so the order of the putAll calls does not change the result.
        val map = mutableMapOf("category_id" to "999")
        // The query is read at call time, so the event reflects the search as it stands when this
        // is called.
        val searchParameters = searchComplexQueryRepository.getComplexSearchQueryParameters()
        map.putAll(getRoomsParameters(searchParameters))
        map.putAll(getCheckBoxParameters(searchParameters))
        map.putAll(getMultiSelectParameters(searchParameters))
        map.putAll(getFloorParams(searchParameters))
        map.putAll(getSquareParams(searchParameters))
        // getPriceParameters returns null when neither price bound is set, and that case adds
        // nothing.
        map.putAll(getPriceParameters(searchParameters) ?: mapOf())
        // The geo id comes from the id of the regionAlias parameter, not from its value.
        getGeoId(searchParameters)?.let { map["search_geo_id"] = it }
        // Only the first ceiling parameter is used, and it is sent as a lower bound.
        getParameterValue(searchParameters, "ceiling")
            ?.let { map[KEY_SEARCH_VIEW_EVENT_CEILING_FROM] = it }

        // The builder name and complex id come from the filter repository, not the query, and are
        // added only when non-null.
        getBuilderNameOrNull()?.let { map[KEY_SEARCH_VIEW_EVENT_BUILDER_NAME] = it }
        getComplexIdOrNull()?.let { map[COMPLEX_ID_KEY] = it }

        analyticsFacade.sendEvent("search_view", map)
    }

    /**
     * Событие: "search_filter_click"
     */
    fun sendSearchFilterClickEvent() {
        analyticsFacade.sendEvent("search_filter_click", EventParameter("category_id", "999"))
    }

    /**
     * The customLayout value is copied under is_free; if it appears twice, the later entry
     * overwrites the earlier one. Each rooms entry from 1 to 4 becomes its own flag set to "1".
     * For example, rooms=2 and rooms=4 give is_two=1 and is_four=1, while rooms=5 is skipped.
     */
    private fun getRoomsParameters(
        filterParameters: List<ComplexSearchQueryParameter>
    ): Map<String, String> = buildMap {
        filterParameters.forEach {
            when (it.key) {
                "customLayout" -> {
                    put(IS_FREE_KEY, it.value)
                }

                "rooms" -> {
                    // A blank key marks a room count with no event flag.
                    val key = getConvertedRoomKey(it.value)
                    if (key.isNotBlank()) {
                        put(key, "1")
                    }
                }
            }
        }
    }

    /**
     * Each flag takes only the first matching query entry. The first three keep their query key
     * names, while otbasyBank becomes otbasy and shareAgreement becomes ddu.
     */
    private fun getCheckBoxParameters(filterParameters: List<ComplexSearchQueryParameter>): Map<String, String> {
        val rassochka = getParameterValue(filterParameters, "rassrochka")
        val ipoteka = getParameterValue(filterParameters, "ipoteka")
        val baspana = getParameterValue(filterParameters, "baspana72025")
        val otbasy = getParameterValue(filterParameters, "otbasyBank")
        val shareAgreement = getParameterValue(filterParameters, "shareAgreement")
        return buildMap {
            rassochka?.let { put(RASSROCHKA, it) }
            ipoteka?.let { put(IPOTEKA, it) }
            baspana?.let { put(BASPANA, it) }
            otbasy?.let { put(OTBASY_BANK, it) }
            shareAgreement?.let { put(SHARE_AGREEMENT, it) }
        }
    }

    /**
     * Both bounds share one key family, chosen by priceType. For example, priceFrom=20000 with
     * priceType=square gives price_square_from=20000, while any other priceType, or none, gives
     * price_from=20000. A priceType with no bounds yields null.
     */
    private fun getPriceParameters(filterParameters: List<ComplexSearchQueryParameter>): Map<String, String>? {
        val priceFrom = filterParameters.firstOrNull { it.key == "priceFrom" }?.value
        val priceTo = filterParameters.firstOrNull { it.key == "priceTo" }?.value

        if (priceFrom == null && priceTo == null) return null

        val priceType = filterParameters.firstOrNull { it.key == "priceType" }?.value
        val isPricePerSquare = priceType == "square"

        return buildMap {
            priceFrom?.let {
                put(
                    if (isPricePerSquare) SEARCH_VIEW_EVENT_PRICE_SQUARE_FROM_PARAM_KEY
                    else SEARCH_VIEW_EVENT_PRICE_FROM_PARAM_KEY, it
                )
            }
            priceTo?.let {
                put(
                    if (isPricePerSquare) SEARCH_VIEW_EVENT_PRICE_SQUARE_TO_PARAM_KEY
                    else SEARCH_VIEW_EVENT_PRICE_TO_PARAM_KEY, it
                )
            }
        }
    }

    private fun getGeoId(filterParameters: List<ComplexSearchQueryParameter>): String? {
        // Only the first regionAlias entry is used; its id passes through toStringOrNull.
        return filterParameters.firstOrNull { it.key == REGION_ALIAS_PARAMETER_KEY }?.id?.toStringOrNull()
    }

    /**
     * The caller checks for a blank result to skip unsupported counts.
     */
    private fun getConvertedRoomKey(actualKey: String): String =
        when (actualKey) {
            "1" -> ONE_ROOM_KEY
            "2" -> TWO_ROOMS_KEY
            "3" -> THREE_ROOMS_KEY
            "4" -> FOUR_ROOMS_KEY
            else -> ""
        }

    /**
     * Unlike the single-value helpers, each key here gathers every entry with that key. For
     * example, buildingType entries brick and monolith become building=brick-monolith. The year
     * values are sent under house_year_from, and housingClass under complex_class.
     */
    private fun getMultiSelectParameters(filterParameters: List<ComplexSearchQueryParameter>): Map<String, String> {
        val buildingType =
            filterParameters.getMultiSelectParametersJointValueOrNull("buildingType")
        val facing = filterParameters.getMultiSelectParametersJointValueOrNull("facing")
        val state = filterParameters.getMultiSelectParametersJointValueOrNull("state")
        val housingClass =
            filterParameters.getMultiSelectParametersJointValueOrNull("housingClass")
        val kitchen = filterParameters.getMultiSelectParametersJointValueOrNull("kitchen")
        val year = filterParameters.getMultiSelectParametersJointValueOrNull("year")

        return buildMap {
            buildingType?.let { put(SEARCH_VIEW_EVENT_BUILDING_TYPE_PARAM_KEY, it) }
            facing?.let { put("facing", it) }
            state?.let { put("state", it) }
            housingClass?.let { put(KEY_SEARCH_VIEW_EVENT_COMPLEX_CLASS_PARAM, it) }
            year?.let { put(SEARCH_VIEW_EVENT_YEAR_FROM_PARAM_KEY, it) }
            kitchen?.let { put("kitchen", it) }
        }
    }

    private fun List<ComplexSearchQueryParameter>.getMultiSelectParametersJointValueOrNull(
        parameterKey: String
    ): String? {
        // Values are joined in the order the entries appear in the query list.
        return filter { it.key == parameterKey }
            .joinToString(separator = PARAMETERS_SEPARATOR) { it.value }
            .toStringOrNull()
    }

    /**
     * Only the first entry of each floor bound is used; either bound may be missing on its own.
     */
    private fun getFloorParams(filterParameters: List<ComplexSearchQueryParameter>): Map<String, String> {
        val floorNumFrom = getParameterValue(filterParameters, "floorNumFrom")
        val floorNumTo = getParameterValue(filterParameters, "floorNumTo")

        return buildMap {
            floorNumFrom?.let { put(SEARCH_VIEW_EVENT_FLOOR_NUM_FROM_PARAM_KEY, it) }
            floorNumTo?.let { put(SEARCH_VIEW_EVENT_FLOOR_NUM_TO_PARAM_KEY, it) }
        }
    }

    private fun getSquareParams(filterParameters: List<ComplexSearchQueryParameter>): Map<String, String> {
        val squareFrom = getParameterValue(filterParameters, "squareFrom")
        val squareTo = getParameterValue(filterParameters, "squareTo")

        return buildMap {
            squareFrom?.let { put(SEARCH_VIEW_EVENT_SQUARE_FROM_PARAM_KEY, it) }
            squareTo?.let { put(SEARCH_VIEW_EVENT_SQUARE_TO_PARAM_KEY, it) }
        }
    }

    /**
     * Later entries with the same key are ignored, and an absent key gives null.
     */
    private fun getParameterValue(
        filterParameters: List<ComplexSearchQueryParameter>,
        parameterKey: String
    ): String? = filterParameters.firstOrNull { it.key == parameterKey }?.value

    private fun getBuilderNameOrNull(): String? = searchComplexFilterRepository.getSelectedBuilderLabel()

    private fun getComplexIdOrNull(): String? = searchComplexFilterRepository.getSelectedComplexId()
}

/**
 * The event key under which the customLayout query value is sent.
 */
private const val IS_FREE_KEY = "is_free"

/**
 * The flags set for room counts 1 to 4 in search_view.
 */
private const val ONE_ROOM_KEY = "is_one"
private const val TWO_ROOMS_KEY = "is_two"
private const val THREE_ROOMS_KEY = "is_three"
private const val FOUR_ROOMS_KEY = "is_four"

private const val EVENT_COMPLEX_LIST_LANDING_CLICK = "click_on_builder_landing"
private const val EVENT_SWIPE_PHOTO = "swipe_photo"
private const val COMPLEX_ID_KEY = "complex_id"

/**
 * Event keys for search_view, each fed from a query parameter by the helpers above.
 */
private const val SEARCH_VIEW_EVENT_PRICE_FROM_PARAM_KEY = "price_from"
private const val SEARCH_VIEW_EVENT_PRICE_TO_PARAM_KEY = "price_to"
private const val SEARCH_VIEW_EVENT_PRICE_SQUARE_FROM_PARAM_KEY = "price_square_from"
private const val SEARCH_VIEW_EVENT_PRICE_SQUARE_TO_PARAM_KEY = "price_square_to"
private const val SEARCH_VIEW_EVENT_BUILDING_TYPE_PARAM_KEY = "building"
private const val SEARCH_VIEW_EVENT_FLOOR_NUM_FROM_PARAM_KEY = "house_floor_num_from"
private const val SEARCH_VIEW_EVENT_FLOOR_NUM_TO_PARAM_KEY = "house_floor_num_to"
private const val SEARCH_VIEW_EVENT_SQUARE_FROM_PARAM_KEY = "square_from"
private const val SEARCH_VIEW_EVENT_SQUARE_TO_PARAM_KEY = "square_to"
private const val SEARCH_VIEW_EVENT_YEAR_FROM_PARAM_KEY = "house_year_from"
private const val KEY_SEARCH_VIEW_EVENT_COMPLEX_CLASS_PARAM = "complex_class"
private const val KEY_SEARCH_VIEW_EVENT_BUILDER_NAME = "builder_name"
private const val KEY_SEARCH_VIEW_EVENT_CEILING_FROM = "ceilingFrom"

/**
 * Event keys for the checkbox filters; the first three match their query keys exactly.
 */
private const val RASSROCHKA = "rassrochka"
private const val IPOTEKA = "ipoteka"
private const val BASPANA = "baspana72025"
private const val OTBASY_BANK = "otbasy"
private const val SHARE_AGREEMENT = "ddu"

/**
 * Joins multiple values of one multi-select query key into a single event value.
 */
private const val PARAMETERS_SEPARATOR = "-"
/**
 * The query key whose entry id becomes search_geo_id.
 */
private const val REGION_ALIAS_PARAMETER_KEY = "regionAlias"
