/*
 * Holds parameter keys for analytics events as internal top-level compile-time constants. They sit
 * beside the keys in EventName and are inlined wherever they are used.
 */
package kz.dalbebex.analytics

internal const val PARAMETER_OPERATION_NAME = "operation_name"
internal const val PARAMETER_ACTION_TYPE = "action_type"
internal const val PARAMETER_EVENT_SCREEN = "event_screen"
/**
 * The photo size keys have values prefixed with photo_, a prefix their constant names lack.
 */
internal const val PARAMETER_WIDTH = "photo_width"
internal const val PARAMETER_HEIGHT = "photo_height"
internal const val PARAMETER_RENT_PERIOD = "rent_period"
internal const val PARAMETER_RENT_PERIOD_ID = "rent_period_id"
internal const val PARAMETER_ADVERT_POST_TYPE = "advert_post_type"
internal const val PARAMETER_ADVERT_SOURCE = "advert_source"
/**
 * The advert descriptor keys that follow all have values starting with advert_, which mirrors
 * their names.
 */
internal const val PARAMETER_ADVERT_YEAR = "advert_year"
internal const val PARAMETER_ADVERT_CITY = "advert_city"
internal const val PARAMETER_ADVERT_COUNTRY = "advert_country"
internal const val PARAMETER_ADVERT_LABEL = "advert_label"
internal const val PARAMETER_ADVERT_OWNER_ID = "advert_owner_id"
internal const val PARAMETER_ADVERT_DISTRICT = "advert_district"
internal const val PARAMETER_ADVERT_PRICE = "advert_price"
internal const val PARAMETER_ADVERT_REGION = "advert_region"
internal const val PARAMETER_ADVERT_REGION_ALIAS = "advert_region_alias"
/**
 * The value is advert_geo_id, although the constant name has no ADVERT part.
 */
internal const val PARAMETER_GEO_ID = "advert_geo_id"
internal const val PARAMETER_ADVERT_VIEW = "advert_view"
internal const val PARAMETER_ERROR = "error"
/**
 * This is a plain price key, separate from advert_price above, and both can appear as distinct
 * keys.
 */
internal const val PARAMETER_PRICE = "price"
internal const val PARAMETER_CATEGORY = "category"
internal const val PARAMETER_ERROR_DESCRIPTION = "error_description"
/**
 * PARAMETER_ADVERT_PHOTO_COUNT and PARAMETER_ADVERT_SCREEN are advert_ keys too, even though they
 * sit after the generic ones.
 */
internal const val PARAMETER_ADVERT_PHOTO_COUNT = "advert_photo_count"
internal const val PARAMETER_ADVERT_SCREEN = "advert_screen"
internal const val PARAMETER_ADVERT_SELLER_TYPE = "advert_seller_type"
internal const val PARAMETER_ADVERT_UPDATED_DATE = "advert_updated_date"
internal const val PARAMETER_IS_NEW_BUILDING = "is_new_building"
internal const val PARAMETER_EVENT_ORIGIN = "event_origin"
internal const val PARAMETER_IS_AGENT = "is_agent"
internal const val PARAMETER_EDIT_PARAMETERS_LIST = "edit_parameters_list"
internal const val PARAMETER_ARTICLE_ALIAS = "article_alias"
internal const val PARAMETER_SIMILAR_ADVERT_IDS = "similar_advert_ids"
internal const val PARAMETER_COMPLEX_NAME = "complex_name"
/**
 * Complex keys come in pairs for a typed name, a clicked name and a clicked id, plus the complex's
 * own name and id.
 */
internal const val PARAMETER_COMPLEX_INPUT_NAME = "complex_input_name"
internal const val PARAMETER_COMPLEX_CLICKED_NAME = "complex_clicked_name"
internal const val PARAMETER_COMPLEX_ID = "complex_id"
internal const val PARAMETER_COMPLEX_CLICKED_ID = "complex_clicked_id"
/**
 * Unlike its neighbours, this key starts with number_ rather than complex_.
 */
internal const val PARAMETER_NUMBER_COMPLEX_OPTIONS = "number_complex_options"
internal const val PARAMETER_SERVICES = "services"
