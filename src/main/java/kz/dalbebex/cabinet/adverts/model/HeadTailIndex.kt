package kz.dalbebex.cabinet.adverts.model

/**
 * Represents the closest enclosing head and tail index for a given advert id.
 *
 * @property first is the first closest enclosing index for the advert id.
 * @property last is the last closest enclosing index for the advert id.
 */
internal data class HeadTailIndex(val first: Int, val last: Int)
