/*
 * Relative path of the bid-saving endpoint used by OrderCallSourceManager.
 */
@file:JvmName("OrderCallSourceManagerKt")

package kz.dalbebex.advert.detail.data

internal const val SAVE_BID = "/complex/saveBid"
