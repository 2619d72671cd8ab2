/*
 * Shared constants for creating an advert: string keys that name form parameters, and integer
 * category ids. Most keys group by dotted prefixes such as map., live., rent., house. and land.,
 * while a few, like coordinates or parameter-price, have no prefix. The file holds no logic, and
 * JvmName keeps its Java facade class named ParametersKt.
 */
@file:JvmName("ParametersKt")

package kz.dalbebex.advert.create.domain

const val PARAMETER_USER_TYPE = "user_type"
const val PARAMETER_WH = "wh"
const val PARAMETER_MAP_TYPE = "map.type"
const val PARAMETER_REGION_ID = "map.geo_id"
/**
 * RequestMapDataInteractor reads the values under this key and PARAMETER_STREET to build the
 * house-number and street parts of its map search query.
 */
const val PARAMETER_HOUSE_NUMBER = "map.house_num"
const val PARAMETER_STREET = "map.street"
const val PARAMETER_CORNER_STREET = "map.corner_street"

const val PARAMETER_MICRODISTRICT = "microdistrict"
const val PARAMETER_DISTRICT = "district"
const val PARAMETER_CITY = "city"

const val PARAMETER_MAP_ZOOM = "map.zoom"
const val PARAMETER_EVALUATED_PRICE = "evaluated_price"
const val PARAMETER_RENT_PERIOD = "rent.period"

/**
 * Initial coordinates have their own key, separate from the map.lat and map.lon pair below.
 */
const val PARAMETER_INITIAL_COORDS = "map.initial_coords"
const val PARAMETER_LIVE_ROOMS = "live.rooms"

const val PARAMETER_PRICE = "price"
const val PARAMETER_PRICE_CURRENCY = "price.currency"

const val PARAMETER_LIVE_SQUARE = "live.square"
const val PARAMETER_FLAT_FLOOR = "flat.floor"
const val PARAMETER_HOUSE_YEAR = "house.year"
const val PARAMETER_HOUSE_FLOOR_NUM = "house.floor_num"

const val PARAMETER_RENT_SQUARE = "rent.square"
const val PARAMETER_COMMERCIAL_SQUARE = "com.square"

/**
 * The map.complex key lives under the map. prefix, while the complex name is kept under house.
 */
const val PARAMETER_MAP_COMPLEX = "map.complex"
const val PARAMETER_COMPLEX_NAME = "house.complex_name"

/**
 * Land area and its units are two separate keys, so a reader needs both to interpret the number.
 */
const val PARAMETER_LAND_SQUARE_A = "land.square_a"
const val PARAMETER_LAND_SQUARE_UNITS = "land.square_au"

const val PARAMETER_REGION = "region"

const val PARAMETER_USER_NAME = "user_name"
const val PARAMETER_EMAIL = "email"

const val PARAMETER_PHONE = "phone"
const val PARAMETER_TEXT = "text"
const val PARAMETER_SEND_TO_MARKET = "send_to_market"
const val PARAMETER_HAS_COMMENT = "has_comment"
const val PARAMETER_HAS_CHANGE = "has_change"
/**
 * Coordinates as one value use an unprefixed key, while latitude and longitude also exist as
 * separate map. keys.
 */
const val PARAMETER_MAP_COORDINATES = "coordinates"
const val PARAMETER_MAP_LONGITUDE = "map.lon"
const val PARAMETER_MAP_LATITUDE = "map.lat"
const val PARAMETER_MAP_NAME = "map.name"
/**
 * This key uses a hyphen instead of the dotted form used by the other keys.
 */
const val PARAMETER_PRICE_GROUP = "parameter-price"
const val PARAMETER_IS_MAP_AVAILABLE = "is_map_available"
const val PARAMETER_WHO = "who"
const val PARAMETER_WHO_SUB = "who.sub"

/**
 * Category ids are plain integers; 0 is the default value here.
 */
const val DEFAULT_CATEGORY_ID = 0
const val CATEGORY_ID_RENT_DAILY = 57
const val CATEGORY_ID_RENT_HOURLY = 58
/**
 * The monthly rent id is far from the daily and hourly ids, so the ids are not ordered by rent
 * period.
 */
const val CATEGORY_ID_RENT_MONTHLY = 2

const val SELL_COMMERCIAL_CATEGORY_ID = 59
const val RENT_COMMERCIAL_CATEGORY_ID = 60
const val SELL_BUSINESS_CATEGORY_ID = 61
const val SELL_FLAT_CATEGORY_ID = 1

//Создание объявления заводы
const val SELL_ZAVOD_CATEGORY_ID = 15
const val RENT_ZAVOD_CATEGORY_ID = 16

/**
 * Temporary and live advert ids are stored under different keys.
 */
const val PARAMETER_ADVERT_TEMP_ID = "temp_id"
const val PARAMETER_ADVERT_LIVE_ID = "live_id"
