/*
 * Holds the log tag, the preference key strings and the sample advert draft data used by the
 * developer settings code. JvmName fixes the name of the generated class for Java callers.
 */
@file:JvmName("ActivityDevSettingsKt")

package kz.dalbebex.ui

import kz.albevo.sdk.util.Logger

/**
 * Tag for ActivityDevSettings log calls, such as the one logged before the test crash.
 */
internal val TAG = Logger.makeLogTag("ActivityDevSettings")

/**
 * Preference key for the draft switch. ActivityDevSettings reads it with a default of false and
 * writes it with commit().
 */
internal const val KEY_IS_DRAFT_AVAILABLE = "is_draft_available"
internal const val KEY_API_URL = "api_url"
internal const val KEY_API_PAY_URL = "api_pay_url"
internal const val KEY_PAY_URL = "pay_url"
internal const val KEY_APP_URL = "app_url"
internal const val KEY_WSS_URL = "wss_url"
internal const val KEY_MS_URL = "ms_url"
internal const val KEY_AUTH_URL = "auth_url"
internal const val WEB_VIEW_URL = "web_view_url"
internal const val KEY_WEBSITE_URL = "website_url"
internal const val CDN_PROPERTY = "cdn_property"
internal const val KEY_MESSAGES_API_URL = "messages_api"
internal const val KEY_BFF_URL = "bff_url"
internal const val KEY_NPS_URL = "nps_url"
internal const val DEFAULT_CDN_PROPERTY = ""

// Sample advert draft fields
fun getDraftPostParams(): Map<String, Any> = mapOf(
        "country" to "Казахстан",
        "map.lat" to "43.185373",
        "city" to "Алматы",
        "has_change" to 0,
        "live.rooms" to "2",
        "price" to 35000000L,
        "live.square" to "45",
        "map.zoom" to "17",
        "ceiling" to "3",
        "microdistrict" to "мкр Хан Тенгри",
        "map.house_num" to "12",
        "KEY_ADVERT_CATEGORY_ID" to 1,
        "district" to "Бостандыкский р-н",
        "map.lon" to "76.890066",
        "house.year" to "2013",
        "map.initial_coords" to """{"lat":"43.185373","lon":"76.890066"}""",
        "map.street" to "мкр Хан Тенгри")

/**
 * Region names with ids as strings, each linked to its parent. For example, district_parent_id "2"
 * equals city_id "2", microdistrict_parent_id "73" equals district_id "73", and city_parent_id "1"
 * equals country_id "1". The names match the "city", "district" and "microdistrict" entries in
 * getDraftPostParams.
 */
fun getDraftPostRegionParams(): Map<String, String> = mapOf(
        "microdistrict" to "мкр Хан Тенгри",
        "microdistrict_parent_id" to "73",
        "microdistrict_id" to "1307",
        "district" to "Бостандыкский р-н",
        "district_parent_id" to "2",
        "district_id" to "73",
        "city" to "Алматы",
        "city_parent_id" to "1",
        "city_id" to "2",
        "country" to "Казахстан",
        "country_id" to "1")
