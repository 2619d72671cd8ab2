/*
 * Yandex request parameter keys for category, city and commercial use case.
 */
@file:JvmName("YandexBannerParamsProviderKt")

package kz.dalbebex.ads

const val YANDEX_PARAM_CATEGORY_ID = "adf_puid4"

const val YANDEX_PARAM_CITY_ID = "adf_puid5"

const val YANDEX_PARAM_COMMERCIAL_USE_CASE = "adf_puid11"
