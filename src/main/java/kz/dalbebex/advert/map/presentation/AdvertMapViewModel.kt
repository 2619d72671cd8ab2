package kz.dalbebex.advert.map.presentation

/**
 * Int.MIN_VALUE serves as the "nothing selected" marker, since no real place index can equal it.
 */
const val DEFAULT_SELECTED_PLACE_INDEX = Int.MIN_VALUE
