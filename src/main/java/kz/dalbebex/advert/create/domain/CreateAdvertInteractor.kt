package kz.dalbebex.advert.create.domain

import java.util.Calendar

private const val EVENT_PAYMENT_RESTORE = "payment_restore"

private const val UNKNOWN_ID = 0L
private const val NO_CONNECTION_ERROR_CODE = -1

const val TERMS_OF_SERVICE_NAME = "terms_of_service"
private const val EMPTY_STRING = ""
private const val PARAMETER_TYPE_SWITCH = "checkbox"

private const val STEP_PARAMETERS = 0
private const val STEP_ADDRESS = 2
private const val STEP_CONTACTS = 3
/**
 * Taken once when the file is first loaded, so a process running across new year keeps the old
 * year.
 */
internal val HOUSE_YEAR_LIMIT = Calendar.getInstance().get(Calendar.YEAR)

private const val NO_PHOTO = 0
private const val STEP_PHOTO = 1
/**
 * Categories where the address step does not require a house number.
 */
internal val categoriesForOptionalHouseNumber = listOf(
    CATEGORY_SELL_HOUSE_ID,
    CATEGORY_RENT_HOUSE_ID,
    CATEGORY_SELL_OFFICE_ID,
    CATEGORY_RENT_OFFICE_ID,
    CATEGORY_SELL_PREMISES_ID,
    CATEGORY_RENT_PREMISES_ID,
    CATEGORY_SELL_DACHA_ID,
    CATEGORY_RENT_DACHA_ID,
    CATEGORY_SELL_BUILDING_ID,
    CATEGORY_RENT_BUILDING_ID,
    CATEGORY_SELL_SHOP_ID,
    CATEGORY_RENT_SHOP_ID,
    CATEGORY_SELL_INDUSTRIAL_ID,
    CATEGORY_RENT_INDUSTRIAL_ID,
    CATEGORY_RENT_ESTATE_ID,
    CATEGORY_SELL_ESTATE_ID
)
internal val categoriesForShowComplex = listOf(
    CATEGORY_SELL_FLAT_ID,
    CATEGORY_RENT_FLAT_ID
)
/**
 * Land sale and the category with id 43 may omit both street and house number.
 */
internal val categoriesForOptionalStreetAndHouseNumber = listOf(
    CATEGORY_SELL_LAND_ID,
    CATEGORY_RENT_TAKE_ID
)

internal val categoriesForAddPhotoHint = setOf(
    CATEGORY_SELL_FLAT_ID,
    CATEGORY_RENT_FLAT_ID,
    CATEGORY_SELL_HOUSE_ID,
    CATEGORY_RENT_HOUSE_ID,
    CATEGORY_SELL_DACHA_ID,
    CATEGORY_RENT_DACHA_ID
)
/**
 * Keys filled by the address and contact steps or set from input, so they are left out of the
 * generic parameter list.
 */
private val ignoredParamsList = listOf(
    //"static" keys
    "who",
    "map.geo_id",
    "house.complex_name",
    "map.street",
    "map.house_num",
    "map.corner_street",
    "map.lat",
    "map.lon",
    "map.type",
    "map.name",
    "map.zoom",
    "who.sub",
    //from input param
    "phone",
    "email",
    "has_comment",
    "wh",
    "price.currency"
)

fun getIgnoredParamsList() = ignoredParamsList
