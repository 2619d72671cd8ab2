/*
 * Names the JS event that the view model turns into a ShowPromotion action.
 */
@file:JvmName("AdvertStatisticsViewModelKt")

package kz.dalbebex.statistics

internal const val SHOW_ADVERT_PROMOTION_JS_EVENT_NAME = "ShowAdvertPromotion"
