/*
 * Turns a search into a flat list of analytics event parameters. Values taken directly from
 * SearchModel, plus the screen and the optional source, come first. The model's searchFilterValues
 * JSON string is then parsed with the injected ObjectMapper into a key/value map. If that string
 * is absent, reads as null or fails to parse, only an unchecked owner flag is appended. Otherwise
 * lookup tables translate raw filter keys into analytics names.
 */
package kz.dalbebex.search

import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import kz.albevo.analytics.core.domain.model.AnalyticsModel
import kz.albevo.analytics.core.domain.model.EventParameter
import kz.albevo.bff.utilities.toSafeBoolean
import kz.albevo.sdk.util.extension.collections.addNotNull
import kz.dalbebex.extensions.convertToNumericString
import kz.dalbebex.search.presentation.model.SearchModel
import kz.dalbebex.utils.toStringOrNull

class SearchResultsAnalyticsFactory(
    private val objectMapper: ObjectMapper,
) {

    /**
     * Public so callers can build the geo parameter on its own; the comparison is exact, so a
     * joined list such as "-1, 5" is sent unchanged rather than as the map sentinel.
     */
    fun getGeoIdEventParameter(regionId: String): AnalyticsModel {
        // "-1" stands for a region picked on the map
        return if (regionId == "-1") {
            EventParameter(
                key = SEARCH_GEO_ID,
                value = SELECTED_REGION_PARAMETER,
            )
        } else {
            EventParameter(
                key = SEARCH_GEO_ID,
                value = regionId,
            )
        }
    }

    fun getAnalyticsModel(
        searchModel: SearchModel,
        screen: String,
        source: String?
    ): List<AnalyticsModel> {
        val parameters = mutableListOf<AnalyticsModel>()
        parameters.add(
            EventParameter(
                key = "category_id",
                value = searchModel.categoryId,
            )
        )
        parameters.addNotNull(getComplexIdAnalyticsParameter(searchModel))
        // All child region ids are joined into one string, and joinToString separates them with ",
        // ", so only a list holding just "-1" yields the map sentinel.
        parameters.add(
            getGeoIdEventParameter(searchModel.childRegionIds.joinToString()),
        )
        parameters.addNotNull(getNewBuildingAnalyticsParameter(searchModel))
        // No filter map is passed here, so for the sell-flat category this adds is_agent "0", and
        // for other categories it adds nothing.
        parameters.addNotNull(getIsDalbebexAgentAnalyticsParameter(searchModel.categoryId))
        parameters.add(
            EventParameter(
                key = "search_screen",
                value = screen,
            )
        )
        parameters.addNotNull(getSearchSourceAnalyticsParameter(source))
        // A null searchFilterValues makes let return null, and JSON that is the literal null also
        // reads as null; both reach the run block, while a parse exception reaches catch. Each
        // path records owner as unchecked and returns early, with no filter-derived parameters.
        val filterValuesMap = try {
            searchModel.searchFilterValues?.let {
                // The anonymous TypeReference keeps the Map<String, Any> type argument at runtime
                // so Jackson builds a map; its values are whatever Jackson decodes, such as
                // strings, numbers, lists or nested maps.
                objectMapper.readValue(it, object : TypeReference<Map<String, Any>>() {})
            }
        } catch (e: Exception) {
            parameters.add(
                EventParameter(
                    key = "owner",
                    value = CHECKBOX_UNCHECKED_VALUE,
                )
            )

            return parameters
        } ?: run {
            parameters.add(
                EventParameter(
                    key = "owner",
                    value = CHECKBOX_UNCHECKED_VALUE,
                )
            )

            return parameters
        }
        // Owner is added either here or in one of the early-return branches, so every result
        // carries exactly one owner entry.
        parameters.add(getIsOwnerAnalyticsParameter(filterValuesMap))
        // Called again, now with the parsed map, so for the sell-flat category the _sys.fromAgent
        // flag decides this is_agent value.
        parameters.addNotNull(getIsDalbebexAgentAnalyticsParameter(searchModel.categoryId, filterValuesMap))
        parameters.addNotNull(getWhoMatchParameter(filterValuesMap))
        parameters.addNotNull(getRoomsParameter(filterValuesMap))
        // The lookup groups can map different filter keys to the same analytics name, so one name
        // may appear more than once in the result.
        parameters.addAll(getCommonAnalyticsParameters(filterValuesMap))
        parameters.addAll(getLivingApartmentAnalyticsParameters(filterValuesMap))
        parameters.addAll(getCommerceAnalyticsParameters(filterValuesMap))
        parameters.addAll(getHouseAnalyticsParameters(filterValuesMap))
        parameters.addAll(getLandAnalyticsParameters(filterValuesMap))

        return parameters
    }

    private fun getIsOwnerAnalyticsParameter(
        filterValues: Map<String, Any>
    ): AnalyticsModel {
        val isOwner = filterValues["who"].toSafeBoolean()

        return EventParameter(
            key = "owner",
            value = isOwner.convertToNumericString(),
        )
    }

    private fun getRoomsParameter(
        filterValues: Map<String, Any>
    ): AnalyticsModel? {
        // A missing key, or a value whose string form is null, adds nothing; a string form of "1,
        // 2, 3" is sent as "1-2-3".
        val roomsValue = filterValues["live.rooms"].toStringOrNull() ?: return null

        return EventParameter(
            key = "rooms",
            value = roomsValue.replace(", ", "-"),
        )
    }

    private fun getIsDalbebexAgentAnalyticsParameter(
        categoryId: String,
        filterValues: Map<String, Any>? = null,
    ): AnalyticsModel? {
        // is_agent exists only for the sell-flat category; when no map is given, as in the
        // model-only stage, it is reported as unchecked.
        if (categoryId != SELL_FLAT_CATEGORY_ID) return null

        if (filterValues == null)
            return EventParameter(
                key = "is_agent",
                value = CHECKBOX_UNCHECKED_VALUE,
            )

        return EventParameter(
            key = "is_agent",
            value = filterValues["_sys.fromAgent"].toSafeBoolean().convertToNumericString()
        )
    }

    private fun getSearchSourceAnalyticsParameter(source: String?): AnalyticsModel? =
        source?.let {
            EventParameter(
                key = "source",
                value = it,
            )
        }

    /**
     * Several names are shared across property types. square_from and square_to come from live. or
     * com. filters, building comes from three keys and renovation from four, so several can fire
     * together. Entries come out in hash-map iteration order, not in the order written here.
     */
    private fun getCommonAnalyticsParameters(filterValues: Map<String, Any>): List<AnalyticsModel> =
        filterValues.toAnalyticsParams(
            params = hashMapOf(
                "_price.srch[from]" to "price_from",
                "_price.srch[to]" to "price_to",
                "mortgage" to "mortgage",
                "text" to "advert_text",
                "live.square[from]" to "square_from",
                "live.square[to]" to "square_to",
                "flat.building" to "building",
                "com.square[from]" to "square_from",
                "com.square[to]" to "square_to",
                "house.building" to "building",
                "dacha.building" to "building",
                "renovation" to "renovation",
                "flat.renovation" to "renovation",
                "house.renovation" to "renovation",
                "office.renovation" to "renovation",
                "_sys.hasphoto" to "photo",
                "has_change" to "exchange"
            ),
        )

    private fun getLivingApartmentAnalyticsParameters(filterValues: Map<String, Any>): List<AnalyticsModel> =
        filterValues.toAnalyticsParams(
            params = hashMapOf(
                "flat.floor[from]" to "flat_floor_from",
                "flat.floor[to]" to "flat_floor_to",
                "house.year[from]" to "house_year_from",
                "house.year[to]" to "house_year_to",
                "live.square_k[from]" to "kitchen_square_from",
                "live.square_k[to]" to "kitchen_square_to",
                "land.square[from]" to "land_square_from",
                "land.square[to]" to "land_square_to",
                "flat.priv_dorm" to "flat_priv_dorm",
                "flat.toilet" to "flat_toilet",
                "house.toilet" to "house_toilet",
                "flat.phone" to "flat_phone",
                "live.furniture" to "live_furniture",
                "inet.type" to "inet_type"
            ),
        )

    private fun getCommerceAnalyticsParameters(filterValues: Map<String, Any>): List<AnalyticsModel> =
        filterValues.toAnalyticsParams(
            params = hashMapOf(
                "indust.prod_square[from]" to "prod_square_from",
                "indust.prod_square[to]" to "prod_square_to",
                "indust.store_square[from]" to "store_square_from",
                "indust.store_square[to]" to "store_square_to",
                "indust.office_square[from]" to "office_square_from",
                "indust.office_square[to]" to "office_square_to",
                "office.type" to "office_type",
                "com.entrance" to "entrance",
                "shop.kind" to "shop_kind",
                "shop.type" to "shop_type",
                "indust.max_electr[to]" to "max_electr",
                "indust.rail" to "rail",
                "indust.electr_station" to "electr_station",
                "estate.type" to "estate_type",
                "land.type" to "land_type",
                "estate.is_buss" to "estate_is_buss",
                "indust.building_type" to "industrial_type",
                "rent.square" to "price_per_month",
                "rent.take_type" to "rent_kind",
                "com.use_case" to "industrial_purpose",
                "com.location" to "industrial_building",
                "com.is_tenants" to "rentor_is",
                "biz.field" to "business_sphere"
            ),
        )

    private fun getHouseAnalyticsParameters(filterValues: Map<String, Any>): List<AnalyticsModel> {
        return filterValues.toAnalyticsParams(
            params = hashMapOf(
                "cmtn.heating" to "heating",
                "cmtn.sewage" to "sewage",
                "cmtn.water" to "water",
                "cmtn.irrigation" to "irrigation",
                "cmtn.electricity" to "electricity",
                "cmtn.gas" to "gas",
                "rent.period" to "rent_period_id"
            ),
        )
    }

    /**
     * Land filters; if neither key is present, the result is an empty list.
     */
    private fun getLandAnalyticsParameters(filterValues: Map<String, Any>): List<AnalyticsModel> {
        return filterValues.toAnalyticsParams(
            params = hashMapOf(
                "land.earmarked" to "earmarked",
                "land.separable" to "separable"
            ),
        )
    }

    /**
     * A blank complexId suppresses the parameter even when fullComplexId is set; with a non-blank
     * complexId, a null fullComplexId also yields nothing.
     */
    private fun getComplexIdAnalyticsParameter(searchModel: SearchModel): AnalyticsModel? {
        val fullComplexId = if (searchModel.complexId.isBlank()) {
            null
        } else {
            searchModel.fullComplexId
        } ?: return null

        return EventParameter(
            key = "complex_id",
            value = fullComplexId,
        )
    }

    /**
     * Keys are matched by prefix, so any key beginning with who_match qualifies. Only the first
     * matching value in the map's iteration order is reported; for a map built by Jackson, that
     * order follows the JSON document.
     */
    private fun getWhoMatchParameter(filterValuesMap: Map<String, Any>): AnalyticsModel? {
        val whoMatchValue = filterValuesMap
            .filterKeys { it.startsWith("who_match") }
            .values.firstOrNull()
            .toStringOrNull() ?: return null

        return EventParameter(
            key = "who_match",
            value = whoMatchValue,
        )
    }

    /**
     * Sell-flat only; the model's checkbox becomes "1" or "0", so unlike the optional parameters
     * this one is always present for that category.
     */
    private fun getNewBuildingAnalyticsParameter(searchModel: SearchModel): AnalyticsModel? {
        if (searchModel.categoryId != SELL_FLAT_CATEGORY_ID) return null

        return EventParameter(
            key = "is_new_building",
            value = if (searchModel.isNewBuildingsChecked) {
                CHECKBOX_CHECKED_VALUE
            } else {
                CHECKBOX_UNCHECKED_VALUE
            },
        )
    }

    /**
     * Walks the translation table rather than the filter map, so filter keys missing from the
     * table are ignored. Example: a table {"mortgage" to "mortgage"} and a map {"mortgage": true,
     * "foo": 1} produce one parameter named mortgage, built from the value's string form.
     */
    private fun Map<String, Any>.toAnalyticsParams(
        params: Map<String, String>
    ): List<AnalyticsModel> {
        val result = mutableListOf<AnalyticsModel>()
        params.forEach {
            // return@forEach only skips this table entry; the loop continues with the next one.
            val keyValue = this[it.key].toStringOrNull() ?: return@forEach
            result.add(
                EventParameter(
                    key = it.value,
                    value = keyValue,
                )
            )
        }

        return result
    }
}
