/*
 * Defines the string keys under which event parameters are reported. They are grouped as advert
 * location, advert details, category, views, messaging, phone, thread, offer, content, user and
 * type.
 */
package kz.albevo.analytics.core.domain

const val PARAMETER_CITY = "advert_city"
const val PARAMETER_REGION = "advert_region"
const val PARAMETER_ALIAS = "advert_region_alias"

const val PARAMETER_ADVERT_YEAR = "advert_year"
/**
 * The advert state is sent under the key "advert_used", not under a key named after state.
 */
const val PARAMETER_ADVERT_STATE = "advert_used"
const val PARAMETER_ADVERT_PRICE = "advert_price"
const val PARAMETER_ADVERT_PHOTO_COUNT = "advert_photo_count"
const val PARAMETER_ADVERT_ID = "advert_id"
const val PARAMETER_ADVERT_UPDATE_DATE = "advert_updated_date"
const val PARAMETER_ADVERT_OWNER_ID = "advert_owner_id"
/**
 * Paid service labels are sent under "advert_label".
 */
const val PARAMETER_ADVERT_SERVICE = "advert_label"

const val PARAMETER_SECTION = "advert_section"
const val PARAMETER_CATEGORY = "advert_category"
const val PARAMETER_SUBSECTION = "advert_subsection"

/**
 * The view count is reported as "advert_view".
 */
const val PARAMETER_SEEN_COUNT = "advert_view"

const val PARAMETER_MESSAGE_SOURCE = "message_source"
const val PARAMETER_MESSAGE_SEND_TIME = "send_time"
const val PARAMETER_MESSAGE_READ_TIME = "read_time"

const val PARAMETER_PHONE_SOURCE = "phone_source"

const val PARAMETER_THREAD_ID = "thread_id"
const val PARAMETER_BLOCK_BUTTON = "block_button"

const val PARAMETER_OFFER_PRICE = "offer_price"
const val PARAMETER_NEW_OFFER_PRICE = "new_offer_price"
const val PARAMETER_OFFER_SOURCE = "offer_source"

const val PARAMETER_CONTENT_TYPE = "content_type"

const val PARAMETER_USER_TYPE = "user_type"
const val PARAMETER_SET_RATING = "set_rating"

const val PARAMETER_TYPE = "type"
