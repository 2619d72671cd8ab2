/*
 * Key for the map flag in intent extras and fragment arguments.
 */
package kz.dalbebex.searchcomplex.presentation

const val IS_FROM_MAP_KEY = "is_from_map"
