/*
 * Declares two parallel sets of public string constants: EVENT_KEY_ values are flat snake_case
 * words, and QUERY_KEY_ values are dotted group.field names, with "[from]" or "[to]" marking the
 * two ends of a range. Many filters appear in both sets, but the two strings for the same filter
 * often differ in more than format, so neither set can be derived from the other by rewriting
 * text. Nothing here is computed or has state. The constants only give callers one shared spelling
 * of each key.
 */
package kz.dalbebex.search

/**
 * Event keys have no dots or brackets. Compare "advert_text" here with "text" for
 * QUERY_KEY_ADVERT_TEXT, which names the same field in the query set.
 */
public const val EVENT_KEY_ADVERT_TEXT: String = "advert_text"

@Suppress("unused")
public const val EVENT_KEY_BUILDING_TYPE: String = "building"

@Suppress("unused")
public const val EVENT_KEY_BUSINESS_FIELD: String = "business_sphere"

public const val EVENT_KEY_COMPLEX_ID: String = "complex_id"

@Suppress("unused")
public const val EVENT_KEY_ELECTRICITY: String = "electricity"

public const val EVENT_KEY_ELECTR_STATION: String = "electr_station"

public const val EVENT_KEY_ENTRANCE: String = "entrance"

public const val EVENT_KEY_EARMARKED: String = "earmarked"

public const val EVENT_KEY_EXCHANGE: String = "exchange"

/**
 * Range bounds in the event set end in "_from" or "_to". Their query twins put the bound in
 * brackets instead, for example "flat_floor_to" against "flat.floor[to]".
 */
@Suppress("unused")
public const val EVENT_KEY_FLAT_FLOOR_FROM: String = "flat_floor_from"

public const val EVENT_KEY_FLAT_FLOOR_TO: String = "flat_floor_to"

public const val EVENT_KEY_FLAT_PHONE: String = "flat_phone"

public const val EVENT_KEY_FLAT_PRIVATIZED_DORM: String = "flat_priv_dorm"

public const val EVENT_KEY_FLAT_TOILET: String = "flat_toilet"

public const val EVENT_KEY_GAS: String = "gas"

public const val EVENT_KEY_HEATING: String = "heating"

public const val EVENT_KEY_INDUSTRIAL_BUILDING: String = "industrial_building"

@Suppress("unused")
public const val EVENT_KEY_INDUSTRIAL_PURPOSE: String = "industrial_purpose"

@Suppress("unused")
public const val EVENT_KEY_INDUSTRIAL_TYPE: String = "industrial_type"

public const val EVENT_KEY_INET_TYPE: String = "inet_type"

/**
 * Event and query spellings can differ in wording, not just in format. "is_agent" pairs with
 * "_sys.fromAgent", and EVENT_KEY_OWNER "owner" pairs with QUERY_KEY_IS_OWNER "who".
 */
public const val EVENT_KEY_IS_AGENT: String = "is_agent"

public const val EVENT_KEY_IS_NEW_BUILDING: String = "is_new_building"

@Suppress("unused")
public const val EVENT_KEY_HOUSE_YEAR_FROM: String = "house_year_from"

public const val EVENT_KEY_HOUSE_YEAR_TO: String = "house_year_to"

public const val EVENT_KEY_HOUSE_TOILET: String = "house_toilet"

public const val EVENT_KEY_IRRIGATION: String = "irrigation"

public const val EVENT_KEY_LAND_SQUARE_FROM: String = "land_square_from"

public const val EVENT_KEY_LAND_SQUARE_TO: String = "land_square_to"

public const val EVENT_KEY_LAND_TYPE: String = "land_type"

@Suppress("unused")
public const val EVENT_KEY_LIVE_FURNITURE: String = "live_furniture"

public const val EVENT_KEY_MAX_ELECTRICITY: String = "max_electr"

@Suppress("unused")
public const val EVENT_KEY_OFFICE_TYPE: String = "office_type"

@Suppress("unused")
public const val EVENT_KEY_OFFICE_SQUARE_FROM: String = "office_square_from"

@Suppress("unused")
public const val EVENT_KEY_OFFICE_SQUARE_TO: String = "office_square_to"

public const val EVENT_KEY_OWNER: String = "owner"

public const val EVENT_KEY_PRICE_FROM: String = "price_from"

@Suppress("unused")
public const val EVENT_KEY_PRICE_PER_MONTH: String = "price_per_month"

public const val EVENT_KEY_PRICE_TO: String = "price_to"

@Suppress("unused")
public const val EVENT_KEY_PROD_SQUARE_FROM: String = "prod_square_from"

@Suppress("unused")
public const val EVENT_KEY_PROD_SQUARE_TO: String = "prod_square_to"

public const val EVENT_KEY_RAIL: String = "rail"

public const val EVENT_KEY_ROOMS: String = "rooms"

public const val EVENT_KEY_SEPARABLE: String = "separable"

public const val EVENT_KEY_SEWAGE: String = "sewage"

public const val EVENT_KEY_SOURCE: String = "source"

public const val EVENT_KEY_WATER: String = "water"

/**
 * The value is "photo", without the "with" in the constant's name. Its query twin is
 * "_sys.hasphoto".
 */
@Suppress("unused")
public const val EVENT_KEY_WITH_PHOTO: String = "photo"

/**
 * This event key ends in "_id", while its query twin QUERY_KEY_RENT_PERIOD is just "rent.period".
 */
public const val EVENT_KEY_RENT_PERIOD: String = "rent_period_id"

@Suppress("unused")
public const val EVENT_KEY_KITCHEN_SQUARE_TO: String = "kitchen_square_to"

public const val EVENT_KEY_KITCHEN_SQUARE_FROM: String = "kitchen_square_from"

@Suppress("unused")
public const val EVENT_KEY_STORE_SQUARE_TO: String = "store_square_to"

@Suppress("unused")
public const val EVENT_KEY_STORE_SQUARE_FROM: String = "store_square_from"

@Suppress("unused")
public const val EVENT_KEY_RENT_KIND: String = "rent_kind"

@Suppress("unused")
public const val EVENT_KEY_IS_HAVE_RENTOR: String = "rentor_is"

public const val EVENT_KEY_SHOP_KIND: String = "shop_kind"

@Suppress("unused")
public const val EVENT_KEY_SHOP_TYPE: String = "shop_type"

public const val EVENT_KEY_ESTATE_TYPE: String = "estate_type"

public const val EVENT_KEY_ESTATE_IS_BUSS: String = "estate_is_buss"

public const val EVENT_KEY_SQUARE_FROM: String = "square_from"

public const val EVENT_KEY_SQUARE_TO: String = "square_to"

/**
 * No QUERY_KEY_ constant in this file pairs with this event key.
 */
public const val EVENT_KEY_SEARCH_SCREEN: String = "search_screen"

/**
 * Query keys have the form group.field. The group is a prefix such as "flat.", "house.", "land.",
 * "live.", "indust.", "com." or "cmtn.". A range bound adds "[from]" or "[to]". Keys under "_sys."
 * and bare ones such as "text", "who" and "has_change" sit outside those groups.
 */
public const val QUERY_KEY_ADVERT_TEXT: String = "text"

public const val QUERY_KEY_WITH_PHOTO: String = "_sys.hasphoto"

@Suppress("unused")
public const val QUERY_KEY_COMMERCIAL_PURPOSE: String = "com.use_case"

@Suppress("unused")
public const val QUERY_KEY_COMMERCIAL_LOCATION: String = "com.location"

@Suppress("unused")
public const val QUERY_KEY_COMMERCIAL_IS_TENANTS: String = "com.is_tenants"

@Suppress("unused")
public const val QUERY_KEY_EARMARKED: String = "land.earmarked"

/**
 * Gas, heating, irrigation, sewage, water and electricity all sit under the "cmtn." prefix here.
 * Their event keys are the bare words.
 */
@Suppress("unused")
public const val QUERY_KEY_ELECTRICITY: String = "cmtn.electricity"

@Suppress("unused")
public const val QUERY_KEY_FLAT_FLOOR_FROM: String = "flat.floor[from]"

public const val QUERY_KEY_FLAT_FLOOR_TO: String = "flat.floor[to]"

public const val QUERY_KEY_ELECTR_STATION: String = "indust.electr_station"

public const val QUERY_KEY_FLAT_PHONE: String = "flat.phone"

public const val QUERY_KEY_FLAT_PRIVATIZED_DORM: String = "flat.priv_dorm"

public const val QUERY_KEY_FLAT_TOILET: String = "flat.toilet"

public const val QUERY_KEY_GAS: String = "cmtn.gas"

public const val QUERY_KEY_HEATING: String = "cmtn.heating"

public const val QUERY_KEY_INDUST_BUILDING_TYPE: String = "indust.building_type"

public const val QUERY_KEY_INET_TYPE: String = "inet.type"

public const val QUERY_KEY_IS_AGENT: String = "_sys.fromAgent"

@Suppress("unused")
public const val QUERY_KEY_HAS_EXCHANGE: String = "has_change"

public const val QUERY_KEY_IS_OWNER: String = "who"

@Suppress("unused")
public const val QUERY_KEY_HOUSE_YEAR_FROM: String = "house.year[from]"

public const val QUERY_KEY_HOUSE_YEAR_TO: String = "house.year[to]"

public const val QUERY_KEY_HOUSE_TOILET: String = "house.toilet"

public const val QUERY_KEY_IRRIGATION: String = "cmtn.irrigation"

@Suppress("unused")
public const val QUERY_KEY_LAND_SQUARE_FROM: String = "land.square[from]"

@Suppress("unused")
public const val QUERY_KEY_LAND_SQUARE_TO: String = "land.square[to]"

public const val QUERY_KEY_LAND_TYPE: String = "land.type"

public const val QUERY_KEY_LIVE_FURNITURE: String = "live.furniture"

@Suppress("unused")
public const val QUERY_KEY_LIVE_ROOMS: String = "live.rooms"

@Suppress("unused")
public const val QUERY_KEY_LIVE_SQUARE_FROM: String = "live.square[from]"

@Suppress("unused")
public const val QUERY_KEY_LIVE_SQUARE_TO: String = "live.square[to]"

/**
 * Only an upper bound "[to]" exists for this key, with no "[from]" partner. Its event key
 * "max_electr" carries no bound suffix at all.
 */
public const val QUERY_KEY_MAX_ELECTRICITY: String = "indust.max_electr[to]"

/**
 * Office, production and store areas are grouped under "indust.". QUERY_KEY_OFFICE_TYPE uses the
 * separate "office." prefix.
 */
public const val QUERY_KEY_OFFICE_SQUARE_FROM: String = "indust.office_square[from]"

public const val QUERY_KEY_OFFICE_SQUARE_TO: String = "indust.office_square[to]"

@Suppress("unused")
public const val QUERY_KEY_OFFICE_TYPE: String = "office.type"

public const val QUERY_KEY_PRICE_PER_MONTH: String = "rent.square"

@Suppress("unused")
public const val QUERY_KEY_PRICE_SEARCH_FROM: String = "_price.srch[from]"

@Suppress("unused")
public const val QUERY_KEY_PRICE_SEARCH_TO: String = "_price.srch[to]"

public const val QUERY_KEY_PROD_SQUARE_FROM: String = "indust.prod_square[from]"

public const val QUERY_KEY_PROD_SQUARE_TO: String = "indust.prod_square[to]"

public const val QUERY_KEY_RAIL: String = "indust.rail"

public const val QUERY_KEY_RENT_PERIOD: String = "rent.period"

public const val QUERY_KEY_RENT_TAKE_TYPE: String = "rent.take_type"

public const val QUERY_KEY_SEPARABLE: String = "land.separable"

@Suppress("unused")
public const val QUERY_KEY_SEWAGE: String = "cmtn.sewage"

@Suppress("unused")
public const val QUERY_KEY_SHOP_KIND: String = "shop.kind"

public const val QUERY_KEY_SHOP_TYPE: String = "shop.type"

@Suppress("unused")
public const val QUERY_KEY_WATER: String = "cmtn.water"

@Suppress("unused")
public const val QUERY_KEY_BUSINESS_FIELD: String = "biz.field"

/**
 * The "com." group splits area into a from/to pair. The event set instead uses the general
 * "square_from" and "square_to".
 */
public const val QUERY_KEY_COMMERCE_SQUARE_FROM: String = "com.square[from]"

public const val QUERY_KEY_COMMERCE_SQUARE_TO: String = "com.square[to]"

public const val QUERY_KEY_COMMERCE_ENTRANCE: String = "com.entrance"

/**
 * Building type has one query key per prefix: "dacha.building", "flat.building", "house.building",
 * and "indust.building_type" with a different field name. EVENT_KEY_BUILDING_TYPE has only the
 * single word "building".
 */
public const val QUERY_KEY_DACHA_BUILDING_TYPE: String = "dacha.building"

/**
 * Kitchen area uses the field "square_k" under "live.". This keeps it distinct from
 * "live.square[from]" and "live.square[to]" for the general living area.
 */
public const val QUERY_KEY_KITCHEN_SQUARE_TO: String = "live.square_k[to]"

public const val QUERY_KEY_KITCHEN_SQUARE_FROM: String = "live.square_k[from]"

public const val QUERY_KEY_FLAT_BUILDING_TYPE: String = "flat.building"

public const val QUERY_KEY_HOUSE_BUILDING_TYPE: String = "house.building"

public const val QUERY_KEY_STORE_SQUARE_TO: String = "indust.store_square[to]"

public const val QUERY_KEY_STORE_SQUARE_FROM: String = "indust.store_square[from]"

public const val QUERY_KEY_ESTATE_TYPE: String = "estate.type"

public const val QUERY_KEY_ESTATE_IS_BUSS: String = "estate.is_buss"

public const val QUERY_KEY_WHO_MATCH: String = "who_match"

/**
 * KEY_MORTGAGE and KEY_RENOVATION carry neither prefix and have no written type, so String is
 * inferred from the literal. Renovation also has three prefixed query forms, for house, office and
 * flat.
 */
@Suppress("unused")
public const val KEY_MORTGAGE = "mortgage"

@Suppress("unused")
public const val QUERY_KEY_HOUSE_RENOVATION = "house.renovation"

@Suppress("unused")
public const val KEY_RENOVATION = "renovation"

@Suppress("unused")
public const val QUERY_KEY_OFFICE_RENOVATION = "office.renovation"

@Suppress("unused")
public const val QUERY_KEY_FLAT_RENOVATION = "flat.renovation"
