/*
 * Constants naming the advert detail screen and its advert-id parameter.
 */
@file:JvmName("AdvertDetailsRouterKt")

package kz.dalbebex.advert.detail

internal const val ADVERT_ID = "advert_id"
internal const val SCREEN_NAME = "advert_details"
