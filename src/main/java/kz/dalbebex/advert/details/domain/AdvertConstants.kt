/*
 * Compile-time constants for advert details: two web addresses, a related-adverts limit, a rent
 * period id, category ids and rent-take type codes, each inlined where it is used.
 */
package kz.dalbebex.advert.details.domain

const val DALBEBEX_AGENTS_URL = "https://listings.example/webview/agents"
/**
 * Has one %s placeholder, so formatting it needs exactly one argument.
 */
const val ADVERT_URL_FMT = "https://listings.example/a/show/%s"

const val RELATED_ADVERTS_MAX_AMOUNT = 6

const val ID_RENT_PERIOD_LONG_TERM = 2

/**
 * The nineteen category ids in the layout, sell and rent groups are all distinct.
 */
const val CATEGORY_ID_SELL_FLAT_LAYOUT = 52
const val CATEGORY_ID_SELL_HOUSE_LAYOUT = 53
const val CATEGORY_ID_SELL_STOREROOM_LAYOUT = 55
const val CATEGORY_ID_SELL_PARKING_LAYOUT = 56

const val CATEGORY_ID_SELL_FLAT = 1
const val CATEGORY_ID_SELL_HOUSE = 3
const val CATEGORY_ID_SELL_DACHA = 5
const val CATEGORY_ID_SELL_LAND = 14
const val CATEGORY_ID_SELL_INDUSTRIAL = 15
const val CATEGORY_ID_SELL_ESTATE = 17
const val CATEGORY_ID_SELL_COMMERCIAL = 59
const val CATEGORY_ID_SELL_BUSINESS = 61

const val CATEGORY_ID_RENT_DACHA = 6
const val CATEGORY_ID_RENT_HOUSE = 4
const val CATEGORY_ID_RENT_ROOM = 9
const val CATEGORY_ID_RENT_INDUSTRIAL = 16
const val CATEGORY_ID_RENT_ESTATE = 18
const val CATEGORY_ID_RENT_COMMERCIAL = 60
const val CATEGORY_ID_RENT_TAKE = 43

/**
 * Codes 1 to 13 appear once each and reuse numbers that are also category ids, so keep the two
 * sets apart.
 */
const val RENT_TAKE_TYPE_FLAT = 1
const val RENT_TAKE_TYPE_HOUSE = 2
const val RENT_TAKE_TYPE_DACHA = 6
const val RENT_TAKE_TYPE_AREA = 5
const val RENT_TAKE_TYPE_PLACEMENT = 4
const val RENT_TAKE_TYPE_OFFICE = 3
const val RENT_TAKE_TYPE_SHOP = 7
const val RENT_TAKE_TYPE_BUTIK = 8
const val RENT_TAKE_TYPE_CAFE = 9
const val RENT_TAKE_TYPE_CAR_WASH = 10
const val RENT_TAKE_TYPE_AZS = 11
const val RENT_TAKE_TYPE_BAKERY = 12
const val RENT_TAKE_TYPE_BILLIARD = 13
