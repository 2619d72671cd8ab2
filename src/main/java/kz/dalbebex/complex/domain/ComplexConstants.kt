/*
 * Shared constants for the complex search quick filter: the query parameter names that
 * DefaultConvertQuickFilterParamsToQueryMapUseCase writes and DefaultSaveQuickFilterParamsUseCase
 * reads back, plus the limits both use when parsing the areas polygon string and room counts.
 */
package kz.dalbebex.complex.domain

/**
 * Room counts whose integer value is 4 or more are collapsed to "4" both when building the query
 * map and when saving it.
 */
internal const val ROOMS_MAX_SELECTABLE_VALUE = 4
/**
 * The areas string is split on commas and chunked into groups of this size, latitude then
 * longitude; a shorter trailing chunk is treated as incomplete.
 */
internal const val POINT_DATA_CONTAINER_SIZE = 2
/**
 * Passed as the decimals argument to Util.round for each coordinate written back into the areas
 * value.
 */
internal const val GEO_POINT_FLOOR = 6

/**
 * Stripped before the areas value is parsed and re-added in front of the rebuilt value.
 */
internal const val AREAS_VALUE_PREFIX = "p"
internal const val AREAS_VALUE_POINTS_DELIMITER = ","

internal const val COMPLEX_FILTER_PARAM_AREAS = "areas"
internal const val COMPLEX_FILTER_PARAM_PRICE_FROM = "priceFrom"
internal const val COMPLEX_FILTER_PARAM_PRICE_TO = "priceTo"
internal const val COMPLEX_FILTER_PARAM_PRICE_TYPE = "priceType"
internal const val COMPLEX_FILTER_PARAM_IPOTEKA = "ipoteka"
internal const val COMPLEX_FILTER_PARAM_BASPANA72025 = "baspana72025"
internal const val COMPLEX_FILTER_PARAM_RASSROCHKA = "rassrochka"
internal const val COMPLEX_FILTER_PARAM_STATE = "state"
internal const val COMPLEX_FILTER_PARAM_NAME = "name"
internal const val COMPLEX_FILTER_PARAM_BUILDER_ID = "builderId"
internal const val COMPLEX_FILTER_PARAM_LAT = "lat"
internal const val COMPLEX_FILTER_PARAM_LON = "lon"
internal const val COMPLEX_FILTER_PARAM_FLOOR_NUM_FROM = "floorNumFrom"
internal const val COMPLEX_FILTER_PARAM_FLOOR_NUM_TO = "floorNumTo"
internal const val COMPLEX_FILTER_PARAM_REGION_ALIAS = "regionAlias"
internal const val COMPLEX_FILTER_PARAM_ZOOM = "zoom"
internal const val COMPLEX_FILTER_PARAM_SQUARE_FROM = "squareFrom"
internal const val COMPLEX_FILTER_PARAM_SQUARE_TO = "squareTo"
internal const val COMPLEX_FILTER_PARAM_CUSTOM_LAYOUT = "customLayout"
internal const val COMPLEX_FILTER_PARAM_YEAR_FROM = "yearFrom"
internal const val COMPLEX_FILTER_PARAM_YEAR_TO = "yearTo"
internal const val COMPLEX_FILTER_PARAM_BUILDING_TYPE = "buildingType"
internal const val COMPLEX_FILTER_PARAM_COMPLEX_CLASS = "housingClass"
internal const val COMPLEX_FILTER_PARAM_FACING = "facing"
internal const val COMPLEX_FILTER_PARAM_ROOMS = "rooms"
internal const val COMPLEX_FILTER_PARAM_SHARE_AGREEMENT = "shareAgreement"
internal const val COMPLEX_FILTER_PARAM_YEAR = "year"
internal const val COMPLEX_FILTER_PARAM_CEILING = "ceiling"
internal const val COMPLEX_FILTER_PARAM_OTBASY_BANK = "otbasyBank"
internal const val COMPLEX_FILTER_PARAM_KITCHEN = "kitchen"

/**
 * The KEY_ names repeat filter param strings: the save use case reads areas with KEY_AREAS and
 * compares rooms against COMPLEX_FILTER_PARAM_ROOMS, while the converter writes
 * COMPLEX_FILTER_PARAM_AREAS and KEY_ROOMS, so each pair must stay equal.
 */
internal const val KEY_AREAS = "areas"
internal const val KEY_ROOMS = "rooms"
internal const val KEY_LATITUDE = "lat"
internal const val KEY_LONGITUDE = "lon"
internal const val KEY_ZOOM = "zoom"
internal const val KEY_REGION_ALIAS = "regionAlias"
