package kz.dalbebex.post.presentation.saved

/**
 * Rent price type codes stored under "rent.square".
 */
private const val FOR_ALL_PRICE_TYPE_ID = "2"
private const val SQUARE_PRICE_TYPE_ID = "1"
private const val ZERO_PRICE = 0L
