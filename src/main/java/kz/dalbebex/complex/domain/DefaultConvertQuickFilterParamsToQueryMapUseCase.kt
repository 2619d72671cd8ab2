/*
 * Flattens quick-filter params into a string map of query parameters. Both execute overloads write
 * the same keys through the private MutableMap extensions. The apply overload skips blank scalars
 * and empty lists. The reset overload leaves out nulls but writes empty strings and empty lists as
 * explicit empty entries, so a cleared filter still appears in the map. List values become indexed
 * keys such as facing[0], areas is re-parsed into rounded latitude and longitude pairs, and room
 * counts at or above the cap collapse to the cap.
 */
package kz.dalbebex.complex.domain

import kz.dalbebex.complex.domain.model.ComplexQuickFilterParams
import kz.dalbebex.complex.domain.model.ComplexQuickFilterResetParams
import kz.dalbebex.utils.Util

class DefaultConvertQuickFilterParamsToQueryMapUseCase : ConvertQuickFilterParamsToQueryMapUseCase {

    override fun execute(params: ComplexQuickFilterParams): Map<String, String> {
        return mutableMapOf<String, String>().apply {
            mapAreas(params.areas)
            mapParam(COMPLEX_FILTER_PARAM_BASPANA72025, params.baspana72025)
            mapParam(COMPLEX_FILTER_PARAM_BUILDER_ID, params.builderId)
            mapParam(COMPLEX_FILTER_PARAM_CUSTOM_LAYOUT, params.customLayout)
            mapParam(COMPLEX_FILTER_PARAM_FLOOR_NUM_FROM, params.floorNumFrom)
            mapParam(COMPLEX_FILTER_PARAM_FLOOR_NUM_TO, params.floorNumTo)
            mapParam(COMPLEX_FILTER_PARAM_IPOTEKA, params.ipoteka)
            mapParam(COMPLEX_FILTER_PARAM_LAT, params.lat)
            mapParam(COMPLEX_FILTER_PARAM_LON, params.lon)
            mapParam(COMPLEX_FILTER_PARAM_NAME, params.name)
            mapParam(COMPLEX_FILTER_PARAM_PRICE_FROM, params.priceFrom)
            mapParam(COMPLEX_FILTER_PARAM_PRICE_TO, params.priceTo)
            mapParam(COMPLEX_FILTER_PARAM_PRICE_TYPE, params.priceType)
            mapParam(COMPLEX_FILTER_PARAM_RASSROCHKA, params.rassrochka)
            mapParam(COMPLEX_FILTER_PARAM_REGION_ALIAS, params.regionAlias)
            mapParam(COMPLEX_FILTER_PARAM_SQUARE_FROM, params.squareFrom)
            mapParam(COMPLEX_FILTER_PARAM_SQUARE_TO, params.squareTo)
            mapParam(COMPLEX_FILTER_PARAM_YEAR_FROM, params.yearFrom)
            mapParam(COMPLEX_FILTER_PARAM_YEAR_TO, params.yearTo)
            mapParam(COMPLEX_FILTER_PARAM_ZOOM, params.zoom)
            mapSelectableParam(COMPLEX_FILTER_PARAM_BUILDING_TYPE, params.buildingType)
            mapSelectableParam(COMPLEX_FILTER_PARAM_FACING, params.facing)
            mapSelectableParam(COMPLEX_FILTER_PARAM_STATE, params.state)
            mapRooms(params.rooms)
        }
    }

    override fun execute(params: ComplexQuickFilterResetParams): Map<String, String> {
        return mutableMapOf<String, String>().apply {
            // An empty string puts areas with an empty value; null or a blank but non-empty string
            // reaches mapAreas, which returns without putting anything.
            if (params.areas?.isEmpty() == true) put(COMPLEX_FILTER_PARAM_AREAS, "") else mapAreas(params.areas)
            mapResetParam(COMPLEX_FILTER_PARAM_BASPANA72025, params.baspana72025)
            mapResetParam(COMPLEX_FILTER_PARAM_BUILDER_ID, params.builderId)
            mapResetParam(COMPLEX_FILTER_PARAM_CUSTOM_LAYOUT, params.customLayout)
            mapResetParam(COMPLEX_FILTER_PARAM_FLOOR_NUM_FROM, params.floorNumFrom)
            mapResetParam(COMPLEX_FILTER_PARAM_FLOOR_NUM_TO, params.floorNumTo)
            mapResetParam(COMPLEX_FILTER_PARAM_IPOTEKA, params.ipoteka)
            mapResetParam(COMPLEX_FILTER_PARAM_LAT, params.lat)
            mapResetParam(COMPLEX_FILTER_PARAM_LON, params.lon)
            mapResetParam(COMPLEX_FILTER_PARAM_NAME, params.name)
            mapResetParam(COMPLEX_FILTER_PARAM_PRICE_FROM, params.priceFrom)
            mapResetParam(COMPLEX_FILTER_PARAM_PRICE_TO, params.priceTo)
            mapResetParam(COMPLEX_FILTER_PARAM_PRICE_TYPE, params.priceType)
            mapResetParam(COMPLEX_FILTER_PARAM_RASSROCHKA, params.rassrochka)
            mapResetParam(COMPLEX_FILTER_PARAM_REGION_ALIAS, params.regionAlias)
            mapResetParam(COMPLEX_FILTER_PARAM_SQUARE_FROM, params.squareFrom)
            mapResetParam(COMPLEX_FILTER_PARAM_SQUARE_TO, params.squareTo)
            mapResetParam(COMPLEX_FILTER_PARAM_YEAR_FROM, params.yearFrom)
            mapResetParam(COMPLEX_FILTER_PARAM_YEAR_TO, params.yearTo)
            mapResetParam(COMPLEX_FILTER_PARAM_ZOOM, params.zoom)
            mapSelectableResetParam(COMPLEX_FILTER_PARAM_BUILDING_TYPE, params.buildingType)
            mapSelectableResetParam(COMPLEX_FILTER_PARAM_FACING, params.facing)
            mapSelectableResetParam(COMPLEX_FILTER_PARAM_STATE, params.state)
            // An empty room list is sent as the bare key rooms[] with an empty value, matching
            // mapSelectableResetParam; null puts nothing.
            if (params.rooms?.isEmpty() == true) put("$KEY_ROOMS[]", "") else mapRooms(params.rooms)
        }
    }

    /**
     * Example: "p43.25,76.9,43.3" loses its prefix, splits into three values and chunks into
     * [43.25, 76.9] and [43.3]; the short chunk is dropped, giving "p" plus both rounded
     * coordinates joined by a comma.
     */
    private fun MutableMap<String, String>.mapAreas(areas: String?) {
        if (areas.isNullOrBlank()) return

        val normalizedAreasValue = buildString {
            append(AREAS_VALUE_PREFIX)

            areas
                .removePrefix(AREAS_VALUE_PREFIX)
                .split(AREAS_VALUE_POINTS_DELIMITER)
                .chunked(POINT_DATA_CONTAINER_SIZE)
                .forEachIndexed { index, point ->
                    if (point.size != POINT_DATA_CONTAINER_SIZE) return@forEachIndexed

                    val latitude = point[0].toDoubleOrNull()
                    val longitude = point[1].toDoubleOrNull()

                    // A pair with either coordinate not parseable as a Double is skipped entirely.
                    if (latitude == null || longitude == null) return@forEachIndexed

                    // The separator goes in front of every chunk after the first, so pairs are
                    // joined into one flat comma list.
                    if (index > 0) append(AREAS_VALUE_POINTS_DELIMITER)

                    append(Util.round(number = latitude, decimals = GEO_POINT_FLOOR))
                    append(AREAS_VALUE_POINTS_DELIMITER)
                    append(Util.round(number = longitude, decimals = GEO_POINT_FLOOR))
                }
        }

        // Put even when no pair survived, in which case the value is just the prefix.
        put(COMPLEX_FILTER_PARAM_AREAS, normalizedAreasValue)
    }

    /**
     * Blank strings are left out, so an unset scalar filter adds no key at all.
     */
    private fun MutableMap<String, String>.mapParam(key: String, value: String) {
        if (value.isBlank()) return

        put(key, value)
    }

    /**
     * Only null is left out; an empty string is still put, which is how the reset overload sends a
     * cleared value.
     */
    private fun MutableMap<String, String>.mapResetParam(key: String, value: String?) {
        value?.let { put(key, it) } ?: return
    }

    /**
     * Example: ["a", "b"] under facing puts facing[0]=a and facing[1]=b; an empty list puts
     * nothing.
     */
    private fun MutableMap<String, String>.mapSelectableParam(key: String, values: List<String>) {
        values.forEachIndexed { index, value ->
            put(getFormattedMultiKey(baseName = key, position = index), value)
        }
    }

    /**
     * Null means the filter is not being reset; an empty list is sent as key[] with an empty
     * value.
     */
    private fun MutableMap<String, String>.mapSelectableResetParam(key: String, values: List<String>?) {
        values ?: return

        if (values.isEmpty()) {
            put("$key[]", "")
            return
        }

        values.forEachIndexed { index, value ->
            put(getFormattedMultiKey(baseName = key, position = index), value)
        }
    }

    /**
     * Null or empty lists put nothing here; each value is capped through getFormattedRoomValue.
     */
    private fun MutableMap<String, String>.mapRooms(values: List<String>?) {
        values ?: return

        values.forEachIndexed { index, value ->
            put(
                key = getFormattedMultiKey(baseName = KEY_ROOMS, position = index),
                value = getFormattedRoomValue(initialValue = value)
            )
        }
    }

    private fun getFormattedMultiKey(baseName: String, position: Int) = "$baseName[$position]"

    /**
     * Non-integer values are kept as they are, so "2" stays "2", "4" and "7" become "4", and
     * "studio" stays "studio".
     */
    private fun getFormattedRoomValue(initialValue: String) = initialValue.takeIf { value ->
        val intValue = value.toIntOrNull() ?: return@takeIf true

        intValue < ROOMS_MAX_SELECTABLE_VALUE
    } ?: "$ROOMS_MAX_SELECTABLE_VALUE"
}
