package kz.dalbebex.main.presentation

import kz.albevo.sdk.util.Logger

private val TAG = Logger.makeLogTag("FragmentHomeMainViewModel")

private const val LIMIT_KEY = "limit"
private const val MAIN_SCREEN_KEY = "mainScreen"
private const val LIVE_KEY = "live"
private const val NO_CHECKED_HOT_KEY = "noCheckedHot"
private const val STORAGE_ID_KEY = "storageId"
private const val LIMIT = 25
private const val OFFSET_KEY = "offset"
private const val YANDEX_NATIVE_AD_FIRST_POSITION_KEY = "yandexNativeAdFirstPosition"
private const val YANDEX_NATIVE_AD_INTERVAL_KEY = "yandexNativeAdInterval"
private const val AD_PROVIDER = "adProvider"
