/*
 * Extra keys under which the router stores the address and title.
 */
@file:JvmName("AdvertStatisticsViewRouterKt")

package kz.dalbebex.statistics

const val URL_KEY = "url"

const val TITLE_KEY = "title"
