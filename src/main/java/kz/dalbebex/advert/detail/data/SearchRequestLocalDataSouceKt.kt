/*
 * Preference key under which SearchRequestLocalDataSouce keeps the searches count.
 */
@file:JvmName("SearchRequestLocalDataSouceKt")

package kz.dalbebex.advert.detail.data

internal const val COUNT_SEARCHES = "count_searches"
