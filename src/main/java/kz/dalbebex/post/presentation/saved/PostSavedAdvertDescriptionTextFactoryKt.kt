package kz.dalbebex.post.presentation.saved

/**
 * Goes between the flat's floor and the building's floor count, as in "5/9".
 */
private const val FLOOR_DIVIDER = "/"
/**
 * Land area unit codes stored under "land.square_au".
 */
private const val LAND_SQUARE_GA_KEY = "1"
private const val LAND_SQUARE_SOTOK_KEY = "2"
