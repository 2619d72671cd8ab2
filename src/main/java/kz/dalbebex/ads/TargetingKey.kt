/*
 * Custom targeting key names for Ad Manager requests, plus fixed country and city ID values.
 */
package kz.dalbebex.ads

object TargetingKey {
    const val KR_CATEGORY_ID = "kr_and_category_id"
    const val KR_CITY_ID = "kr_and_city_id"
    const val KZ_COUNTRY_ID = "1"
    const val FOREIGN_CITY_ID = "zn"
    const val DEFAULT_CITY_ID = ""
    const val KR_COMMERCIAL_USE_CASE = "kr_and_use_case"
}
