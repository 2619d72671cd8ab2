/*
 * Defines the Intent extra key under which the router stores the advert map data.
 */
package kz.dalbebex.advert.map.presentation

private const val EMPTY = ""

const val KEY_ADVERT_MAP_DATA = "advert_map_data"
