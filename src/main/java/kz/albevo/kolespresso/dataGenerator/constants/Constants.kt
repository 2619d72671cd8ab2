/*
 * Shared constants for the test-data generator: a base URL and path format for the generator
 * service, the JSON keys it accepts for adverts and users, and default values for those keys. Code
 * that builds generator requests reads the keys and defaults from here, so changing a key string
 * changes what the service receives.
 */
package kz.albevo.kolespresso.dataGenerator.constants

//URL
const val DEFAULT_RETROFIT_APP_ENDPOINT_FORMAT = "%s/"
const val DEFAULT_DATAGENERATOR_PATH = "%s/v1/"
const val DATAGENERATOR_URL = "http://data-generator.example/ms/data-generator"

//DataGenerator
const val DATA_GENERATOR_SALE_TYPE_KEY = "sale-type"

/**
 * User id key is snake_case while the mark-and-model key is dotted, so keys are copied exactly,
 * not derived from a pattern.
 */
const val DATA_GENERATOR_USER_ID_KEY = "user_id"
const val DATA_GENERATOR_MARK_AND_MODEL_KEY = "auto.car.mm"

/**
 * The "map." keys form one group; each has a DEFAULT_MAP_ value below of the matching type (Int,
 * Double or String).
 */
const val DATA_GENERATOR_GEO_ID_KEY = "map.geo_id"
const val DATA_GENERATOR_MAP_LAT_KEY = "map.lat"
const val DATA_GENERATOR_MAP_LON_KEY = "map.lon"
const val DATA_GENERATOR_MAP_STREET_KEY = "map.street"
const val DATA_GENERATOR_MAP_HOUSE_NUM_KEY = "map.house_num"

const val DATA_GENERATOR_PHONE_KEY = "phone"
const val DATA_GENERATOR_REGION_KEY = "region"
const val DATA_GENERATOR_EMAIL_KEY = "email"
const val DATA_GENERATOR_COMMENTS_ALLOWED_KEY = "comments_allowed_for"
const val DATA_GENERATOR_PRICE_CURRENCY_KEY = "price.currency"
const val DATA_GENERATOR_LIVE_ROOMS_KEY = "live.rooms"
const val DATA_GENERATOR_LIVE_SQUARE_KEY = "live.square"
const val DATA_GENERATOR_HOUSE_YEAR_KEY = "house.year"

//DefaultData
const val DEFAULT_USER_ID = 1L

/**
 * Mark and model ids are strings, unlike DEFAULT_USER_ID, which is a Long.
 */
const val DEFAULT_MARK_ID = "1"
const val DEFAULT_MODEL_ID = "14"

const val DEFAULT_REGION = "Кувасай"

const val DEFAULT_MAP_GEO_ID = 388
const val DEFAULT_MAP_LAT = 43.2435
const val DEFAULT_MAP_LON = 76.899681
const val DEFAULT_MAP_STREET = "Shevchenko"
const val DEFAULT_MAP_HOUSE_NUM = "157"

const val DEFAULT_LIVE_ROOMS = 2

const val DEFAULT_HOUSE_YEAR = 2000
const val COMMENTS_ALLOWED = 2
const val USD_CURRENCY = 1

const val PASSWORD = "<test-password>"
const val DEFAULT_STORAGE_ID = "live"
const val TEMP_STORAGE_ID = "temp"

/**
 * Starts with "@", so it is a domain suffix to append after a local part, not a whole address.
 */
const val DATAGENERATOR_EMAIL = "@mail-test.example"
const val EMPTY_STRING = ""
/**
 * Balance is held as a String, not a number.
 */
const val BALANCE = "10000"
