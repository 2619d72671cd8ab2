/*
 * Screen name that AdvertDetailsRouter puts into the ScreenData it builds.
 */
package kz.dalbebex.advert.details.presentation

internal const val SCREEN_NAME = "advert_details"
