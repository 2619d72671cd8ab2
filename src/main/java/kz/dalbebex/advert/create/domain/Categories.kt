/*
 * Category ids kept as decimal strings. Other code compares them with the current numeric category
 * id after calling toString on it, so a value matches only when it is exactly that decimal text,
 * for example "14" for category 14.
 */
package kz.dalbebex.advert.create.domain

const val CATEGORY_SELL_FLAT_ID = "1"
const val CATEGORY_RENT_FLAT_ID = "2"
const val CATEGORY_SELL_HOUSE_ID = "3"
const val CATEGORY_RENT_HOUSE_ID = "4"
const val CATEGORY_SELL_DACHA_ID = "5"
const val CATEGORY_RENT_DACHA_ID = "6"
const val CATEGORY_SELL_BUILDING_ID = "7"
const val CATEGORY_RENT_BUILDING_ID = "8"
const val CATEGORY_SELL_LAND_ID = "14"

const val CATEGORY_SELL_OFFICE_ID = "12"
const val CATEGORY_RENT_OFFICE_ID = "13"
const val CATEGORY_RENT_TAKE_ID = "43"
const val CATEGORY_SELL_PREMISES_ID = "44"
const val CATEGORY_RENT_PREMISES_ID = "45"

const val CATEGORY_SELL_INDUSTRIAL_ID = "15"
const val CATEGORY_RENT_INDUSTRIAL_ID = "16"

const val CATEGORY_SELL_ESTATE_ID = "17"
const val CATEGORY_RENT_ESTATE_ID = "18"

const val CATEGORY_SELL_SHOP_ID = "10"
const val CATEGORY_RENT_SHOP_ID = "11"
