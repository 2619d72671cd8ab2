/*
 * Keys for the nested analytics map and the fields written into it, plus the two action
 * identifiers that AdvertDetailsAnalyticsLogger enriches.
 */
@file:JvmName("AdvertDetailsAnalyticsLoggerKt")

package kz.dalbebex.bff.action.advert

/**
 * Name of the nested map inside an event entry that receives the added origin or source.
 */
internal const val ANALYTICS_CROSSPLATFORM_KEY = "ddm"

internal const val CABINET_ADVERT_SOURCE_KEY = "cabinet_advert_source"

internal const val EVENT_ORIGIN_KEY = "event_origin"

internal const val IS_NEW_BUILDING_KEY = "is_new_building"

internal const val ADVERT_SOURCE_KEY = "advert_source"

internal const val PHONE_CALL_ACTION_KEY = "advert:call"

internal const val VIEW_AD_ACTION_KEY = "advert:advert-view-action"
