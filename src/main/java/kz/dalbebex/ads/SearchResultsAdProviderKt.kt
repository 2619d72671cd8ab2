/*
 * Model-map keys, the retry cap and the log tag used by SearchResultsAdProvider, plus the banner
 * sizes it requests for each network.
 */
@file:JvmName("SearchResultsAdProviderKt")

package kz.dalbebex.ads

import com.google.android.gms.ads.AdSize

internal const val BLOCK_ID = "block_id"

internal const val PARAMETERS = "parameters"

internal const val UNIT_IDS_KEY = "unit_ids"

internal const val RETRY_COUNT = 3

internal const val SITE_MATCHING_URL_KEY = "site_matching_url"

internal const val TAG = "SearchResultsAdProvider"

internal val SUPPORTED_DFP_AD_SIZES = arrayOf(
    AdSize(300, 250),
    AdSize(320, 112),
    AdSize.SMART_BANNER,
    AdSize.BANNER,
    AdSize(360, 112),
    AdSize(320, 50),
)

/**
 * Tried in order, moving one index forward after each Yandex load failure.
 */
internal val SUPPORTED_YANDEX_AD_SIZES = arrayOf(
    com.yandex.mobile.ads.banner.AdSize.flexibleSize(300, 300),
    com.yandex.mobile.ads.banner.AdSize(300, 250),
    com.yandex.mobile.ads.banner.AdSize(320, 100),
)
