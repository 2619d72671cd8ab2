package kz.dalbebex.favorites.presentation

/**
 * Marker for a position that is not known; not a valid list index.
 */
private const val POSITION_UNDEFINED = -1

private const val POSITION_FIRST = 0
