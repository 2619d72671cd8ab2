/*
 * Segment values AdvertAppScreenParser matches after the advert marker to pick a screen.
 */
package kz.dalbebex.deeplink.parsers

internal const val PATH_NEW = "new"

internal const val PATH_SHOW = "show"

internal const val PATH_SHORT = "short"
