/*
 * Builds the query parameter map for a search request from category, region, paging, filter
 * strings and optional ad settings, and turns a numeric sort code into ordering parameters. Filter
 * strings are parsed with Util.asMap and merged after the fixed entries, so their keys win over
 * earlier ones.
 */
@file:JvmName("DefaultSearchResultsRepositoryKt")

package kz.dalbebex.search.results

import android.text.TextUtils
import kz.albevo.bff.utilities.toSafeInt
import kz.dalbebex.utils.Util

internal const val ADVERTS_KEY = "adverts"
private const val ADVERT_KEY = "advert"
private const val AD_PROVIDER = "adProvider"
private const val CAT_ID = "catId"
internal const val CHECKER_FAVORITE_KEY = "checker_favorite"
private const val COMMERCIAL_USE_CASE = "commercialUseCase"
private const val DEFAULT_NO_ID = -1L
/**
 * Step added to the request offset when an empty page is retried.
 */
internal const val DEFAULT_OFFSET = 25
internal const val HOT_CHECKED_ADVERTS_KEY = "hot_checked_adverts"
internal const val ID_KEY = "id"
internal const val OFFSET = "offset"
private const val SORT = "query[data][sort]"
/**
 * Marks an unset value; it is compared against both categoryId and regionId.
 */
private const val UNKNOWN_CATEGORY = "-1"
private const val YANDEX_NATIVE_AD_FIRST_POSITION_KEY = "yandexNativeAdFirstPosition"
private const val YANDEX_NATIVE_AD_INTERVAL_KEY = "yandexNativeAdInterval"

fun createMap(isHot: Boolean, limit: Int, offset: Int, categoryId: String, regionId: String, searchFilter: String?, mapFilters: String?,
              adProvider: String? = null,
              yandexNativeAdFirstPosition: Int? = null,
              yandexNativeAdInterval: Int? = null,
              commercialUseCase: String? = null): Map<String, Any> {
    val map = hashMapOf<String, Any>()

    if (UNKNOWN_CATEGORY != categoryId) {
        map.put(CAT_ID, categoryId)
    }

    map["limit"] = limit
    map["offset"] = offset

    // The region is sent only when it is set and no map filters are given.
    if (!TextUtils.isEmpty(regionId) && UNKNOWN_CATEGORY != regionId && mapFilters == null) {
        map["commonRegionId"] = regionId
    }

    if (!TextUtils.isEmpty(mapFilters)) {
        map.putAll(Util.asMap(mapFilters!!))
    }

    if (!TextUtils.isEmpty(searchFilter)) {
        // the currency filter is dropped and the price filter is moved to system data
        var filter = searchFilter!!.replace("&query\\[data]\\[price\\.currency]=\\d".toRegex(), "")
        // For example, "&query[data][price.currency]=1&query[data][_price.srch][from]=100" becomes
        // "&query[system_data][price-2][from]=100".
        filter = filter.replace("\\[data]\\[_price\\.srch]".toRegex(), String.format("[system_data][price-%s]", 2))
        val searchFilterMap = Util.asMap<MutableMap<String, Any>>(filter)

        // The sort code is taken out of the filter and replaced by ordering parameters; a filter
        // without it gets the default date order.
        if (searchFilterMap.containsKey(SORT)) {
            val sortOrder = searchFilterMap[SORT].toSafeInt()
            searchFilterMap.remove(SORT)
            map.putAll(getSearchSortOrder(isHot, sortOrder))
        } else {
            map.putAll(getSearchSortOrder(isHot, 0))
        }

        // Merged last, so filter entries override keys set above, such as limit or offset.
        map.putAll(searchFilterMap)
    } else {
        map.putAll(getSearchSortOrder(isHot, 0))
    }

    // Ad settings are added only when given and stay absent otherwise.
    if (adProvider != null) {
        map[AD_PROVIDER] = adProvider
    }
    if (yandexNativeAdFirstPosition != null) {
        map[YANDEX_NATIVE_AD_FIRST_POSITION_KEY] = yandexNativeAdFirstPosition
    }
    if (yandexNativeAdInterval != null) {
        map[YANDEX_NATIVE_AD_INTERVAL_KEY] = yandexNativeAdInterval
    }
    if (commercialUseCase != null) {
        map[COMMERCIAL_USE_CASE] = commercialUseCase
    }
    return map
}

/**
 * Sort order params: 1 - by price ascending, 2 - by price descending, otherwise by date.
 */
fun getSearchSortOrder(isHot: Boolean, sortOrder: Int): Map<String, Any> = Util.asMap<MutableMap<String, Any>>(
        when (sortOrder) {
            1 -> "&orderBy[data][0][name]=_sys.price-2&orderBy[data][0][sort]=asc"
            2 -> "&orderBy[data][0][name]=_sys.price-2&orderBy[data][0][sort]=desc"
            else -> getByDateSearchSortOrder(isHot)
        })

/**
 * Hot searches order by the hot field descending; other searches pass no ordering string.
 */
private fun getByDateSearchSortOrder(isHot: Boolean) = if (isHot) "&orderBy[system_data][0][name]=hot&orderBy[system_data][0][sort]=desc" else ""
