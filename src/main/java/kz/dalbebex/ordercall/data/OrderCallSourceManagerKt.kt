/*
 * Holds the relative endpoint path that the bid request posts to.
 */
@file:JvmName("OrderCallSourceManagerKt")

package kz.dalbebex.ordercall.data

internal const val SAVE_BID = "/complex/saveBid"
