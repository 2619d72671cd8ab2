/*
 * Shared key under which the router stores the map-opening data.
 */
@file:JvmName("SearchMapRouterKt")

package kz.dalbebex.search.results.map.presentation.router

const val OPEN_SEARCH_MAP_DATA_KEY = "open_search_map_data"
